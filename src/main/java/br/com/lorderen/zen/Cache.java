package br.com.lorderen.zen;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Strings go to the "cache_service" SharedPreferences. Maps are serialized to "key_<key>" files in
 * the cache dir, which the system may clear at any time.
 */
public class Cache {

    private static volatile Cache cacheInstance = new Cache();
    /**
     * Resolved when the static instance is built, so MyApplication's context must already exist
     * when Cache is first touched.
     */
    private Context context = MyApplication.getAppContext();
    private SharedPreferences settings;
    private static final String PREFS_NAME = "cache_service";


    interface Callback {
        void done( String result );
    }

    public static Cache getInstance() {
        return cacheInstance;
    }

    public Cache() {
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String get( String key) {
        String result = settings.getString(key, null);
        return result;
    }

    public Map<String, Object> getMap( String key) {
        try {
            FileInputStream fis = new FileInputStream(context.getCacheDir() + "/key_" + key);
            ObjectInputStream ois = new ObjectInputStream(fis);
            Map<String, Object> result = (HashMap<String, Object>) ois.readObject();
            ois.close();
            fis.close();

            return result;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Null when the file is missing, unreadable or holds an unknown class.
        return null;
    }

    public void save( String key, String value ) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // apply writes to disk asynchronously, but get sees the new value at once.
        editor.apply();
    }

    public void save( String key, Map object ) {
        try {
            FileOutputStream fos = new FileOutputStream(context.getCacheDir() + "/key_" + key);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            // Every value in the map must be Serializable. Otherwise the write fails, and the
            // failure is only logged.
            oos.writeObject(object);
            oos.close();
            fos.close();
        } catch (IOException i) {
            i.printStackTrace();
        }

    }
}
