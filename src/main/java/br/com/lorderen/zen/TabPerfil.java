/*
 * Builds the profile tab. create() inflates the layout, fills it with populate(), wires the
 * buttons with setEvents() and setEventsSettings(), and highlights the active language with
 * populateSettings(). populate() retries every second until both My.relaxMap and My.meditationsMap
 * exist. It then shows usage and streak counts from UserManager, one history row per distinct
 * content item among the recent "activities", and one row per favorited item. Rows set
 * My.currentMeditation and open ContentActivity. Language buttons store the choice in Cache,
 * change the Resources locale and relaunch MainActivity. show() re-attaches the view and runs
 * populate() again.
 */
package br.com.lorderen.zen;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.lorderen.zen.activities.ContentActivity;
import br.com.lorderen.zen.activities.SignUpActivity;
import br.com.lorderen.zen.activities.SubscribeActivity;
import br.com.lorderen.zen.models.My;
import br.com.lorderen.zen.services.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TabPerfil {
    String TAG = "TabPerfil";
    /**
     * Set by create(); show() uses container and rootView, which only create() assigns.
     */
    public boolean isCreated = false;
    Activity activity;
    /**
     * Becomes true once history rows were built from a non-null "activities" list; nothing here
     * resets it.
     */
    public boolean historyLoaded = false;
    private SwipeRefreshLayout swipeLayout;
    View rootView;
    RelativeLayout container;
    public TabPerfil(Activity activity) {
        this.activity = activity;
    }
    /**
     * Looks a string resource up by name at runtime. getIdentifier returns 0 for an unknown name,
     * and getString(0) then throws Resources.NotFoundException, so every name populate() builds
     * must exist as a string resource.
     */
    private String getStringResourceByName(String aString) {
        String packageName = activity.getPackageName();
        int resId = activity.getResources().getIdentifier(aString, "string", packageName);
        return activity.getString(resId);
    }
    /**
     * rootView is inflated first because the four calls below all look up views inside it.
     * populate() may return early and retry later, while the other three run right away.
     */
    public View create(RelativeLayout container){
        isCreated = true;
        this.container = container;
        rootView = activity.getLayoutInflater().inflate(R.layout.activity_perfil, this.container, false);

        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeLayout.setEnabled(false);

        populate();
        setEvents();
        populateSettings();
        setEventsSettings();

        this.container.addView(rootView);
        return rootView;
    }
    void populate(){
        Log.i(TAG, "populate profile");
        // Both maps are needed to resolve history ids, so the whole method retries after 1000 ms
        // until neither is null. Nothing on screen changes before then.
        if(My.relaxMap == null || My.meditationsMap == null){
            Utils.delay(1000, new Runnable() {
                @Override
                public void run() { populate(); }
            });
            return;
        }

        // Non-subscribers get the premium button made visible; for subscribers its visibility is
        // left as it is.
        if(!My.isSubscriber){
            rootView.findViewById(R.id.btn_seja_premium).setVisibility(View.VISIBLE);
        }



        // The sign-up button is hidden for users who are not anonymous.
        if (!UserManager.getInstance().isAnonymously()){
            rootView.findViewById(R.id.facebook_button).setVisibility(View.GONE);
        }

        // When a name exists, it is put before the "voce_esta" text with a space.
        String name = UserManager.getInstance().getString("name");
        String label = rootView.getResources().getString(R.string.voce_esta);
        if(name != null){ label = name + " " + label; }
        ((TextView)rootView.findViewById(R.id.label_voce_esta)).setText(label);

        // A usage of 0 or 1 takes the singular "dia" label; anything higher takes "dias".
        Long usage = UserManager.getInstance().getLong("usage");
        String labelDias2 = rootView.getResources().getString(R.string.dias);
        if(usage <= 1){ labelDias2 = rootView.getResources().getString(R.string.dia); }

        Long streak = UserManager.getInstance().getLong("streak");
        String labelRiscados = rootView.getResources().getString(R.string.consecutivos);
        labelRiscados = rootView.getResources().getString(R.string.consecutivos);
        // The streak picks a quote resource by name: streak 3 gives "profile_quote_3", and any
        // streak above 8, such as 12, is capped to "profile_quote_8".
        String phraseRiscados = "profile_quote_"+streak.toString();
        if(streak > 8){ phraseRiscados = "profile_quote_8"; }



        ((TextView)rootView.findViewById(R.id.dias_de_uso)).setText(usage.toString()+" "+labelDias2);
        ((TextView)rootView.findViewById(R.id.dias_a_risca)).setText(streak.toString()+" "+labelRiscados);
        ((TextView)rootView.findViewById(R.id.frase_a_risca)).setText(Html.fromHtml(getStringResourceByName(phraseRiscados)));



        // The history container is cleared on each run because show() calls populate() again.
        // Without this, rows would be appended a second time.
        LinearLayout ll = (LinearLayout)rootView.findViewById(R.id.history_scroll);
        ll.removeAllViews();
        if(UserManager.getInstance().getArrayMap("activities") == null){
            //Nada foi feito
        }
        else{
            // A clone is reversed, not the stored list, so UserManager's list keeps its order. The
            // reversed copy lists the last stored activity first.
            ArrayList<Map<String,String>> act = (ArrayList<Map<String,String>>) UserManager.getInstance().getArrayMap("activities").clone();

            if(act == null){}
            else{
                rootView.findViewById(R.id.history_block).setVisibility(View.VISIBLE);
                Collections.reverse(act);

                // At most 100 entries are scanned; with 250 activities, only the 100 stored last
                // are considered.
                int maxAct = act.size();
                if(maxAct>100){ maxAct = 100; }

                ArrayList<String> loadedItemsIds = new ArrayList<String>();
                ArrayList<ParseData> loadedItems = new ArrayList<ParseData>();
                for(int i = 0; i < maxAct; i++){
                    String type = act.get(i).get("type");
                    String oid = act.get(i).get("oid");

                    ParseData pd = null;

                    // The oid is looked up with the "_self" suffix, which both maps use to point
                    // from a child content id to its parent item. Meditations are checked before
                    // relax content.
                    if(My.meditationsMap.get(oid+"_self") != null){ pd = My.meditationsMap.get(oid+"_self"); }
                    else if(My.relaxMap.get(oid+"_self") != null){  pd = My.relaxMap.get(oid+"_self"); }
                    else{ }

                    if(pd != null){
                        // Rows are deduplicated by the parent's object id. Two activities on
                        // different children of the same parent produce a single row, for the most
                        // recent one.
                        boolean add = !loadedItemsIds.contains(pd.getObjectId());
                        loadedItemsIds.add(pd.getObjectId());
                        if(add){
                            View child = activity.getLayoutInflater().inflate(R.layout.fragment_profile_history, null);

                            String cover = "";
                            // The cover is the value for the current language code inside the
                            // item's "cover" data; items without "cover" get no image.
                            if(pd.has("cover")){
                                cover = pd.getParseData("cover").getString(Utils.myLang());
                            }

                            if(cover != ""){ Image.getImageRounded(cover, (ImageView)child.findViewById(R.id.history_icon), 20); }
                            // The row carries type and oid as view tags. The click handler reads
                            // them back and resolves the parent again through the "_self" key,
                            // trying My.meditationsMap and then My.relaxMap.
                            child.setTag(R.id.TAG_NAME, type);
                            child.setTag(R.id.TAG_SEARCH, oid);
                            child.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String type = (String) view.getTag(R.id.TAG_NAME);
                                    String oid = (String) view.getTag(R.id.TAG_SEARCH);

                                    if(My.meditationsMap.get(oid+"_self") != null){ My.currentMeditation = My.meditationsMap.get(oid+"_self"); }
                                    else{ My.currentMeditation = My.relaxMap.get(oid+"_self");  }
                                    Menu.goToActivity(ContentActivity.class);
                                }
                            });

                            ll.addView(child);
                        }
                    }
                    else{
                        Log.i(TAG, "history oId não encontrado:"+oid);
                    }
                }
                historyLoaded = true;
            }
        }

        ((LinearLayout)rootView.findViewById(R.id.favorites_scroll)).removeAllViews();
        // The favorites block is hidden first and shown only when UserManager.Favorites is
        // non-empty, so it disappears once no favorites remain.
        rootView.findViewById(R.id.favorite_block).setVisibility(View.GONE);
        if(!UserManager.Favorites.isEmpty()){
            rootView.findViewById(R.id.favorite_block).setVisibility(View.VISIBLE);
            ll = (LinearLayout)rootView.findViewById(R.id.favorites_scroll);
            ll.removeAllViews();
            // Relax items come first, then meditations; row tags refer to positions in this
            // combined list.
            List<ParseData> contentList = new ArrayList();
            contentList.addAll(My.listRelax);
            contentList.addAll(My.listMeditations);

            for (int i = 0; i < contentList.size(); i++) {
                if(UserManager.Favorites.exists(contentList.get(i).getObjectId())){
                    View child = activity.getLayoutInflater().inflate(R.layout.fragment_profile_history, null);
                    final int finalI = i;

                    String cover = "";
                    if(contentList.get(i).has("cover")){
                        cover = contentList.get(i).getParseData("cover").getString(Utils.myLang());
                    }

                    if(cover != ""){ Image.getImageRounded(cover, (ImageView)child.findViewById(R.id.history_icon), 20); }
                    // The tag holds the index into contentList, and the click handler reads the
                    // item from that same list built during this populate() run.
                    child.setTag(R.id.TAG_SEARCH, finalI);
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int k = (int) view.getTag(R.id.TAG_SEARCH);
                            My.currentMeditation = contentList.get(k);
                            Menu.goToActivity(ContentActivity.class);
                        }
                    });

                    ll.addView(child);
                }
            }
        }
    }
    /**
     * Highlights the button of the current language code. Any code other than "en", "pt" or "es"
     * leaves all three buttons plain.
     */
    void populateSettings(){
        switch (Utils.myLang()){
            case "en":
                rootView.findViewById(R.id.btnIdiomaEN).setBackgroundResource(R.drawable.label_arredondado);
                break;
            case "pt":
                rootView.findViewById(R.id.btnIdiomaPT).setBackgroundResource(R.drawable.label_arredondado);
                break;
            case "es":
                rootView.findViewById(R.id.btnIdiomaES).setBackgroundResource(R.drawable.label_arredondado);
                break;
        }
    }
    void setEvents() {
        rootView.findViewById(R.id.btn_seja_premium).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                My.StartCheckoutCampaign = "Unlock All - Profile";
                My.paywallAnalyticsEvent = "Unlock on Home";
                Menu.goToActivity(SubscribeActivity.class);
            }
        });
        rootView.findViewById(R.id.facebook_button_hit).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Menu.goToActivity(SignUpActivity.class);
            }
        });



        // Set scroll
        final ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        final RelativeLayout alphaBG = (RelativeLayout) rootView.findViewById(R.id.alphaBG);

        // The overlay starts fully transparent and is faded in by the scroll listener below.
        alphaBG.setAlpha(0.0f);

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // y is three times scrollY, and the alpha is y/2200, so scrollY 400 gives y 1200
                // and an alpha of about 0.55. Once y passes 2200 (scrollY above 733), updates stop
                // and the last alpha set stays.
                int y = scrollView.getScrollY() * 3;
                int m = 2200;
                if(y > m){ return; }
                if(y < 0){ return; }
                alphaBG.setAlpha((float)y/(float)m);
            }
        });

    }
    void setEventsSettings(){
        rootView.findViewById(R.id.btnCodigoPromocional).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Menu.goToActivity(GiftActivity.class);
            }
        });

        // Each language button clears the other two backgrounds and highlights itself. It then
        // calls its setter, which finishes this activity.
        rootView.findViewById(R.id.btnIdiomaEN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.findViewById(R.id.btnIdiomaPT).setBackground(null);
                rootView.findViewById(R.id.btnIdiomaES).setBackground(null);
                rootView.findViewById(R.id.btnIdiomaEN).setBackgroundResource(R.drawable.label_arredondado);
                setLanguageEng();
            }
        });
        rootView.findViewById(R.id.btnIdiomaES).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.findViewById(R.id.btnIdiomaPT).setBackground(null);
                rootView.findViewById(R.id.btnIdiomaEN).setBackground(null);
                rootView.findViewById(R.id.btnIdiomaES).setBackgroundResource(R.drawable.label_arredondado);
                setLanguageEsp();
            }
        });
        rootView.findViewById(R.id.btnIdiomaPT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootView.findViewById(R.id.btnIdiomaES).setBackground(null);
                rootView.findViewById(R.id.btnIdiomaEN).setBackground(null);
                rootView.findViewById(R.id.btnIdiomaPT).setBackgroundResource(R.drawable.label_arredondado);
                setLanguagePort();
            }
        });

        // Each of the five help buttons opens a URL from a string resource with an ACTION_VIEW
        // intent, leaving the choice of app to the system.
        rootView.findViewById(R.id.btnQuestion1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = activity.getResources().getString(R.string.url_question_one);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(i);
            }
        });
        rootView.findViewById(R.id.btnQuestion2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = activity.getResources().getString(R.string.url_question_two);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(i);
            }
        });
        rootView.findViewById(R.id.btnQuestion3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = activity.getResources().getString(R.string.url_question_3);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(i);
            }
        });
        rootView.findViewById(R.id.btnQuestion4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = activity.getResources().getString(R.string.url_question_4);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(i);
            }
        });
        rootView.findViewById(R.id.btnQuestion5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = activity.getResources().getString(R.string.url_question_5);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(i);
            }
        });

        // The monthly button passes "type=month" to SubscribeActivity, while the annual one passes
        // no extra argument. Both set the same campaign and analytics values.
        rootView.findViewById(R.id.btnMensal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                My.StartCheckoutCampaign = "Profile";
                My.paywallAnalyticsEvent = "Profile Plans";
                Menu.goToActivity(SubscribeActivity.class, "type=month");
            }
        });
        rootView.findViewById(R.id.btnAnual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                My.StartCheckoutCampaign = "Profile";
                My.paywallAnalyticsEvent = "Profile Plans";
                Menu.goToActivity(SubscribeActivity.class);
            }
        });

        // Subscribers do not see the plan buttons.
        if(My.isSubscriber){
            rootView.findViewById(R.id.btnMensal).setVisibility(View.GONE);
            rootView.findViewById(R.id.btnAnual).setVisibility(View.GONE);
        }



        // Non-anonymous users get an account box with the name, or firstName plus an optional
        // lastName when name is absent, along with the email and uid. Missing values show as empty
        // text.
        if(!UserManager.getInstance().isAnonymously()) {
            rootView.findViewById(R.id.user_info).setVisibility(View.VISIBLE);
            String text = "";
            if(UserManager.getInstance().getString("name") != null){
                text = UserManager.getInstance().getString("name");
            }
            else if(UserManager.getInstance().getString("firstName") != null){
                text = UserManager.getInstance().getString("firstName");
                if(UserManager.getInstance().getString("lastName") != null){
                    text += " "+UserManager.getInstance().getString("lastName");
                }
            }

            ((TextView)rootView.findViewById(R.id.user_info_text)).setText(text);

            String email = "";
            if(UserManager.getInstance().getString("email") != null){
                email = UserManager.getInstance().getString("email");
            }
            ((TextView)rootView.findViewById(R.id.user_info_email)).setText(email);

            ((TextView)rootView.findViewById(R.id.user_info_uid)).setText("id: "+UserManager.getInstance().getUid());

            rootView.findViewById(R.id.user_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The sign-out runs before finish() and the relaunch, so MainActivity starts
                    // after the user has signed out.
                    UserManager.getInstance().signOut();
                    activity.finish();
                    Menu.goToActivity(MainActivity.class);
                }
            });

        }
    }
    /**
     * Saves "en" under "language" in Cache and applies it to the Resources configuration. It then
     * finishes this activity and starts MainActivity, so screens are rebuilt in the new language.
     * The Spanish and Portuguese setters below do the same with "es" and "pt".
     */
    public void setLanguageEng(){
        Log.i(TAG, "setLanguageEng");
        Cache.getInstance().save("language", "en");
        updateSystemLang("en");
        activity.finish();
        Menu.goToActivity(MainActivity.class);
    }
    public void setLanguageEsp(){
        Log.i(TAG, "setLanguageEsp");
        Cache.getInstance().save("language", "es");
        updateSystemLang("es");
        activity.finish();
        Menu.goToActivity(MainActivity.class);
    }
    public void setLanguagePort(){
        Log.i(TAG, "setLanguagePort");
        Cache.getInstance().save("language", "pt");
        updateSystemLang("pt");
        activity.finish();
        Menu.goToActivity(MainActivity.class);
    }
    /**
     * Requires create() first, since container and rootView are null until then. rootView is
     * detached from any parent before addView, which throws for a view that already has one.
     * populate() then rebuilds history and favorites.
     */
    public void show(){
        container.removeAllViews();
        if(rootView.getParent() != null) { ((ViewGroup)rootView.getParent()).removeView(rootView); }
        container.addView(rootView);

        populate();

    }

    /**
     * On API 17 and above, the locale is set with setLocale and a configuration context is
     * created. On older levels, conf.locale is set and applied to res directly.
     */
    void updateSystemLang(String lang){
        Resources res = rootView.getResources();

        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(new Locale(lang));
            activity.getApplicationContext().createConfigurationContext(conf);
        } else {
            conf.locale = new Locale(lang);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }

        // These two lines run on every API level, setting conf.locale and applying it to this
        // Resources with updateConfiguration.
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, dm);
    }
}
