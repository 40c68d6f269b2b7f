/*
 * Keeps strings, ints and JSON-encoded lists in a private SharedPreferences file named
 * "cache_service". Maps are stored through Java serialization, in files named "key_" plus the key
 * inside the app cache directory. A single eagerly built instance is shared through getInstance.
 * remove clears a key from both stores.
 */
package br.com.lorderen.zen;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.lorderen.zen.services.MyApplication;
import br.com.lorderen.zen.services.UserActivityModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cache {

    /**
     * Built when the class loads, so MyApplication.Companion.getAppContext() must already return a
     * context by then, or getSharedPreferences fails.
     */
    private static volatile Cache cacheInstance = new Cache();
    /**
     * Field initializers run before the constructor body, so context is set when settings is
     * opened.
     */
    private Context context = MyApplication.Companion.getAppContext();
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
        return settings.getString(key, null);
    }

    public Map<String, Object> getMap( String key) {
        // A missing or unreadable file, or an unknown class, is printed and gives null. The stored
        // object is cast to a HashMap.
        try (FileInputStream fis = new FileInputStream(context.getCacheDir() + "/key_" + key);
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            Map<String, Object> result = (HashMap<String, Object>) ois.readObject();
            ois.close();
            fis.close();

            return result;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void save( String key, String value ) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Every value in the map must be Serializable. On failure the file is deleted, so a later
     * getMap returns null instead of reading a partial stream.
     */
    public void save( String key, Map object ) {
        try (FileOutputStream fos = new FileOutputStream(context.getCacheDir() + "/key_" + key);
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            oos.writeObject(object);
            oos.close();
            fos.close();
        } catch (IOException i) {
            i.printStackTrace();
            new File(context.getCacheDir() + "/key_" + key).delete();
        }

    }

    /** Removes the string (or number, or list) under key and the map file saved under key. */
    public void remove( String key ) {
        settings.edit().remove(key).apply();
        new File(context.getCacheDir() + "/key_" + key).delete();
    }

    public int getInt( String key, int defaultValue ) {
        return settings.getInt(key, defaultValue);
    }

    public void saveInt( String key, int value ) {
        settings.edit().putInt(key, value).apply();
    }

    /** True only when the string saved under key is "true". */
    public boolean getBoolean( String key ) {
        // Boolean.parseBoolean ignores case and returns false for a missing (null) key.
        return Boolean.parseBoolean(get(key));
    }

    /** Lists are kept as JSON; a null list removes the key. */
    public void save( String key, List<?> list ) {
        if (list == null) {
            remove(key);
        } else {
            // Goes to the String overload, so get(key) returns the raw JSON text.
            save(key, new Gson().toJson(list));
        }
    }

    public ArrayList<UserActivityModel> getUserActivityModelList( String key ) {
        String json = get(key);
        if (json == null) return null;
        // The TypeToken keeps the element type, so Gson builds UserActivityModel objects rather
        // than generic maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<UserActivityModel>>(){}.getType());
    }
}
