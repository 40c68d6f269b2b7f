/*
 * Loads the Highlights content list once, when the object is built, and builds the tab that shows
 * it. The constructor's Firebase read keeps items for the user's language and orders them newest
 * first. For non-subscribers it also moves sticky items to the front. It publishes the result in
 * My.listRelax and an id lookup in My.relaxMap, and it opens a pending push item. create inflates
 * the layout, and after a short delay populate waits for My.listRelax, then builds the list
 * adapter and wires the buttons. show re-attaches the already built view when the tab is shown
 * again.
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

public class TabHighlights {
    String TAG = "TabHighlights";

    DatabaseReference relaxeRef;
    List<ParseData> list;
    /**
     * Set to true as soon as create runs, even when create returns early for an app restart.
     */
    public  boolean     isCreated = false;
    ContentFragment adapter;
    RelativeLayout container;
    View rootView;
    Activity activity;
    PurchaseService purchaseService;
    ListView listView;
    SwipeRefreshLayout swipeLayout;


    public TabHighlights(Activity activity) {
        this.activity = activity;
        relaxeRef = Fir.database.getReference("App/Content/Highlights");
        relaxeRef.keepSynced(true);
        // orderByChild sorts ascending by createdAt, so after the reverse below the newest item
        // comes first; keepSynced keeps this path cached locally.
        relaxeRef.orderByChild("createdAt").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot snap) {
                list   = new ArrayList<>();

                for (DataSnapshot d : snap.getChildren())
                {
                    // Only children whose language list contains the current language are kept; a
                    // child without that field is skipped.
                    List<String> langs = (ArrayList<String>) d.child("language").getValue();
                    if (langs != null) {
                        if (langs.contains(Utils.myLang())) {
                            list.add(new ParseData(d));
                        }
                    }
                }
                Collections.reverse(list);
                // Each item flagged stick moves to the front. Removing at i and inserting at 0
                // shifts the earlier items right by one, so the next index is still an unchecked
                // item. Later sticky items end up ahead of earlier ones: [A, S1, B, S2] becomes
                // [S1, A, B, S2], then [S2, S1, A, B].
                if (!My.isSubscriber){
                    for (int i = 0; i < list.size(); i++){
                        if (list.get(i).has("stick") && list.get(i).getBoolean("stick")){
                            ParseData pd = list.get(i);
                            list.remove(i);
                            list.add(0, pd);
                        }
                    }

                }
                // populate polls only this field, not relaxMap, to decide that loading has
                // finished.
                My.listRelax = list;

                // Maps each item's objectId to the item. It also maps the objectId of each of its
                // content entries, plus the suffix _self, to the same parent item, so a content id
                // resolves to the item that holds it.
                HashMap<String, ParseData> relaxMap = new HashMap<String, ParseData>();
                int i = 0;
                while (i < My.listRelax.size())
                {
                    List<ParseData> items = My.listRelax.get(i).getList("content");
                    relaxMap.put(My.listRelax.get(i).getObjectId(), My.listRelax.get(i));
                    int j = 0;
                    while(j < items.size())
                    {
                        relaxMap.put(items.get(j).getObjectId() + "_self", My.listRelax.get(i));
                        j++;
                    }

                    // If a push named this item, it becomes the current meditation and
                    // ContentActivity opens; clearing the push fields stops it opening a second
                    // time.
                    if (My.pushObjectId != null) {
                        if (My.pushObjectId.equals(My.listRelax.get(i).getObjectId())){
                            My.currentMeditation = My.listRelax.get(i);
                            Menu.goToActivity(ContentActivity.class);
                            My.pushObjectId = null;
                            My.pushType = null;
                        }
                    }
                    i ++;
                }
                My.relaxMap = relaxMap;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, "Highlights read cancelled: " + databaseError.getMessage());
                // Falling back to empty collections lets populate's one-second retry end with an
                // empty list instead of polling forever; data already loaded is kept.
                if (My.listRelax == null) {
                    My.listRelax = new ArrayList<>();
                    My.relaxMap = new HashMap<String, ParseData>();
                }
            }
        });
    }

    public View create(RelativeLayout container) {
        isCreated = true;

        this.container = container;
        rootView = activity.getLayoutInflater().inflate(R.layout.activity_meditacoes, this.container, false);

        // When verifyRestartApp reports a restart, the inflated view is returned without being
        // added to the container or populated.
        if (Utils.verifyRestartApp(activity)) {
            return rootView;
        }

        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // Pull-to-refresh is off; the spinner is only driven from code to show loading.
        swipeLayout.setEnabled(false);

        purchaseService = new PurchaseService(activity);
        // populate runs 50 ms later, after the view has been added to the container below.
        Utils.delay(50, new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
                populate();
            }
        });

        this.container.addView(rootView);
        return rootView;
    }

    public void onPageSelected() {
    }

    /**
     * Builds a new ContentFragment adapter over the given list for listMain, then wires the
     * buttons, so setEvents runs on each call.
     */
    public void createListAdapter(List<ParseData> list) {

        listView = (ListView) rootView.findViewById(R.id.listMain);


        adapter = new ContentFragment(activity, list, activity.getBaseContext(), listView, rootView);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        setEvents();

    }
    void populate() {

        if (My.isSubscriber) {
            rootView.findViewById(R.id.btn_seja_premium).setVisibility(View.GONE);
        }

        // While the constructor's read has not finished, this retries every second.
        if (My.listRelax == null) {
            Log.i(TAG, "Ainda não carregou conteudo, delay de 1 seg");
            Utils.delay(1000, new Runnable() {
                @Override
                public void run() {
                    populate();
                }
            });
            return;
        }
        createListAdapter(My.listRelax);
        swipeLayout.setRefreshing(false);

    }
    /**
     * Search opens SearchActivity; the premium button records the checkout campaign and paywall
     * event in My before opening SubscribeActivity.
     */
    void setEvents() {

        rootView.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Menu.goToActivity(SearchActivity.class);
            }
        });

        rootView.findViewById(R.id.btn_seja_premium).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                My.StartCheckoutCampaign = "Unlock All - Features"; // For Checkout
                My.paywallAnalyticsEvent = "Unlock on Contents";
                Menu.goToActivity(SubscribeActivity.class);
            }
        });

        // The premium button is a BlurView that blurs the activity content behind it with radius
        // 15; it is set up only on API 17 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            BlurView blurView = (BlurView) rootView.findViewById(R.id.btn_seja_premium);

            float radius = 15f;
            View decorView = activity.getWindow().getDecorView();
                // ViewGroup the blur starts from.
            ViewGroup rootContainer = (ViewGroup) decorView.findViewById(android.R.id.content);
                // Drawable drawn at the beginning of each blurred frame.
            Drawable windowBackground = decorView.getBackground();

            blurView.setupWith(rootContainer)
                    .windowBackground(windowBackground)
                    .blurAlgorithm(new RenderScriptBlur(activity))
                    .blurRadius(radius);
        }



    }

    /**
     * Does nothing until create has set container. A view can have only one parent, so rootView is
     * detached from any former parent before it is re-added. The list gets a layout pass 50 ms
     * later.
     */
    public void show() {
        if (container !=  null){
            container.removeAllViews();
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            container.addView(rootView);
            if (listView !=  null){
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
