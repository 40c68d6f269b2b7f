/*
 * Builds the meditation list tab. The constructor starts a one-time Firebase read of the current
 * language's meditation content. create() inflates the layout and polls populate() until that read
 * has published My.listMeditations. The read puts the newest items first, moves items flagged
 * "stick" to the top for non-subscribers, and fills My.meditationsMap with each item under its own
 * object id and under "<childId>_self" for each entry of its "content" list. It also opens
 * ContentActivity when an item's id matches My.pushObjectId. show() re-attaches the already built
 * view.
 */
package br.com.lorderen.zen;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import br.com.lorderen.zen.activities.ContentActivity;
import br.com.lorderen.zen.activities.SearchActivity;
import br.com.lorderen.zen.activities.SubscribeActivity;
import br.com.lorderen.zen.models.My;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TabMeditacao {
    String TAG = "MeditacoesActivity";
    /**
     * Becomes true on the first create() call; show() relies on the container and rootView that
     * create() assigns.
     */
    public boolean isCreated = false;
    ListView listView;
    SwipeRefreshLayout swipeLayout;
    DatabaseReference meditationsRef;
    List<ParseData> list;
    View rootView;
    Activity activity;
    ContentFragment adapter;
    RelativeLayout container;
    public TabMeditacao(Activity activity){
        this.activity = activity;


        // The database path ends with the language code from Utils.myLang(), so each language
        // reads its own subtree. keepSynced(true) asks the Firebase client to keep this path
        // cached and updated locally.
        String lang = Utils.myLang();
        meditationsRef = Fir.database.getReference("App/Content/Meditation/"+lang);
        meditationsRef.keepSynced(true);

        // A single-value read: the listener fires once, with children sorted ascending by their
        // "createdAt" child.
        meditationsRef.orderByChild("createdAt").addListenerForSingleValueEvent(new ValueEventListener() {
            // On cancel the error is logged and, if nothing was loaded yet, empty results are
            // published so populate() stops waiting.
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, "Falha ao carregar conteudo: " + databaseError.getMessage());
                if(My.listMeditations == null){
                    My.listMeditations = new ArrayList<ParseData>();
                }
                if(My.meditationsMap == null){
                    My.meditationsMap = new HashMap<String, ParseData>();
                }
            }

            public void onDataChange(DataSnapshot dataSnapshot) {

                // A fresh list is built on each call. Reversing the ascending "createdAt" order
                // puts the newest item first.
                list = new ArrayList<>();
                for (DataSnapshot s:dataSnapshot.getChildren()) {
                    list.add(new ParseData(s));
                }
                Collections.reverse(list);

                // Each pinned item is moved to index 0. The items before it shift one place right,
                // so index i+1 is still the next unvisited item. Example: [A, B*, C, D*] becomes
                // [B, A, C, D] at i=1 and [D, B, A, C] at i=3, so pinned items end up first, in
                // reverse of their order.
                if(!My.isSubscriber){
                    for(int i = 0; i < list.size(); i++){
                        if(list.get(i).has("stick")){
                            if(list.get(i).getBoolean("stick")){
                                ParseData plucked = list.get(i);
                                list.remove(i);
                                list.add(0, plucked);
                            }
                        }
                    }
                }
                // Publishing the list ends the polling in populate(), which waits only for this
                // field to be non-null.
                My.listMeditations = list;

                // The map is filled locally and assigned after the loop, so code polling
                // My.meditationsMap never sees it half filled.
                HashMap<String, ParseData> map = new HashMap<String, ParseData>();
                for(int i = 0; i < My.listMeditations.size(); i++){
                    List<ParseData> content = My.listMeditations.get(i).getList("content");
                    map.put(My.listMeditations.get(i).getObjectId(), My.listMeditations.get(i));
                    // Each child of "content" maps, under its id with the "_self" suffix, to its
                    // parent item, so a child id resolves to the meditation that holds it.
                    for(int j = 0; j< content.size(); j++){
                        map.put(content.get(j).getObjectId()+"_self", My.listMeditations.get(i));
                    }

                    // Clearing pushObjectId and pushType after a match makes this navigation
                    // happen at most once per stored id.
                    if(My.pushObjectId != null){
                        if(My.pushObjectId.equals(My.listMeditations.get(i).getObjectId())) {
                            My.currentMeditation = My.listMeditations.get(i);
                            Menu.goToActivity(ContentActivity.class);
                            My.pushObjectId = null; My.pushType = null;
                        }
                    }
                }
                My.meditationsMap = map;
            }

        });

    }
    /**
     * Inflates with attachToRoot false and adds the view to the container itself at the end. When
     * Utils.verifyRestartApp(activity) is true, the view is returned without being added or
     * populated.
     */
    public View create(RelativeLayout container){
        isCreated = true;
        this.container = container;
        rootView = activity.getLayoutInflater().inflate(R.layout.activity_meditacoes, this.container, false);
        if(Utils.verifyRestartApp(activity)){
            return rootView;
        }

        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // The swipe gesture is disabled; the refresh spinner is only driven from code while
        // content loads.
        swipeLayout.setEnabled(false);
        // The spinner is turned on and populate() starts, through Utils.delay with 25.
        Utils.delay(25, new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
                populate();
            }
        });
        this.container.addView(rootView);
        return rootView;
    }
    /**
     * Each call builds a new ContentFragment adapter over the given list and registers the button
     * listeners again through setEvents().
     */
    public void createListAdapter(List<ParseData> list){
        listView = (ListView)rootView.findViewById(R.id.listMain);
        adapter = new ContentFragment(activity, list, activity.getBaseContext(), listView, rootView);

        listView.setAdapter(adapter);

        setEvents();
    }
    public void onPageSelected(){

    }
    /**
     * Hides the premium button for subscribers. It then retries every 1000 ms until
     * My.listMeditations is non-null, which the constructor's read ensures even on cancel. Finally
     * it builds the list and stops the spinner.
     */
    void populate(){
        if(My.isSubscriber){
            rootView.findViewById(R.id.btn_seja_premium).setVisibility(View.GONE);
        }


        if(My.listMeditations == null) {
            Log.i(TAG, "Ainda não carregou conteudo, delay de 1 seg");
            Utils.delay(1000, new Runnable() {
                @Override
                public void run() { populate(); }
            });
            return;
        }

        createListAdapter(My.listMeditations);
        swipeLayout.setRefreshing(false);
    }
    void setEvents(){
        rootView.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Menu.goToActivity(SearchActivity.class);
            }
        });

        rootView.findViewById(R.id.btn_seja_premium).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                My.StartCheckoutCampaign = "Unlock All - Features";
                My.paywallAnalyticsEvent = "Unlock on Contents";
                Menu.goToActivity(SubscribeActivity.class);
            }
        });

        // The blur takes the window's content view as its source and uses the window background.
        // It is set up only on API 17 and above; older levels skip this setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            View decorView = activity.getWindow().getDecorView();
            ViewGroup rootView2 = (ViewGroup) decorView.findViewById(android.R.id.content);
            Drawable windowBackground = decorView.getBackground();
            BlurView t = (BlurView)rootView.findViewById(R.id.btn_seja_premium);
            t.setupWith(rootView2)
                    .windowBackground(windowBackground)
                    .blurAlgorithm(new RenderScriptBlur(activity))
                    .blurRadius(15f);
        }
    }

    /**
     * Does nothing until create() has set container. rootView is detached from any current parent
     * first, because a View can have only one parent and addView throws otherwise.
     */
    public void show(){
        if(container != null){
            container.removeAllViews();
            if(rootView.getParent() != null) { ((ViewGroup)rootView.getParent()).removeView(rootView); }
            container.addView(rootView);

            // The layout request runs 50 ms later, so the list re-measures after being
            // re-attached.
            if(listView != null){
                Utils.delay(50, new Runnable() {
                    @Override
                    public void run() {
                        listView.requestLayout();
                    }
                });
            }
        }
    }
}
