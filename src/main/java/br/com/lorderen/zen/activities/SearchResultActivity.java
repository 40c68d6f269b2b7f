/*
 * Lists the contents of one category, named by the category navigation argument, under a title
 * taken from the category_<name> string. The rows are drawn by a ContentFragment adapter, which
 * also receives the cached list of free contents for the current language and user, or null when
 * nothing is cached.
 */
package br.com.lorderen.zen.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.fragments.ContentFragment;
import br.com.lorderen.zen.models.Content;
import br.com.lorderen.zen.services.UserManager;
import br.com.lorderen.zen.AppManager;
import br.com.lorderen.zen.Cache;
import br.com.lorderen.zen.utils.LocaleManager;
import br.com.lorderen.zen.utils.Nav;
import br.com.lorderen.zen.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

public class SearchResultActivity extends AppCompatActivity {

    String TAG = "SearchResultActivity";

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setContentView(this, R.layout.activity_search_result);

        //arg de categoria
        String category = Nav.getArg(this, "category");
        Log.i(TAG,"category:" + category);

        //obtém o idioma definido
        LocaleManager localeManager = new LocaleManager();
        // The device language overrides the stored one only when it is pt, en or es and the user
        // has not chosen a language. For example, a device set to es with no user choice reads the
        // cache key es-offline_free_contents_uid_<uid>.
        String language = localeManager.getLanguage(this);
        String deviceLanguage = Utils.getSystemLanguage();
        if ((deviceLanguage.equals("pt") || deviceLanguage.equals("en") || deviceLanguage.equals("es")) &&
                !localeManager.isUserSet(this)) {
            language = deviceLanguage;
        }

        //obtém o uid
        String uid = UserManager.getInstance().getUid();

        //cache: pega apenas os conteúdos livres
        Map<String, Object> cache = Cache.getInstance().getMap(language + "-offline_free_contents_uid_" + uid);
        // Stays null when there is no cached map for this key or the map has no data entry; a data
        // value that is not an ArrayList makes the cast throw.
        ArrayList arrayList = null;
        if (cache != null) {
            arrayList = (ArrayList) cache.get("data");
        }

        //category return
        ((TextView)findViewById(R.id.txtCategory)).setText(Utils.getString(this, "category_" + category));

        ((ListView)findViewById(R.id.listMain))
                .setAdapter(new ContentFragment(this, Content.listByCategory(this, category), arrayList));

        // Tapping the category label closes this screen and returns to the search.
        findViewById(R.id.labelCategory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AppManager.getInstance().onResume(this, null);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        LocaleManager localeManager = new LocaleManager();
        super.attachBaseContext(localeManager.setLocale(newBase));
    }

}
