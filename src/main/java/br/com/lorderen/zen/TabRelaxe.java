/*
 * Builds a list tab of relaxation content and loads its data once from the Firebase "Relax" node,
 * ordered by the "order" child. The loaded items go into shared `My` fields as a list and a lookup
 * map. The constructor starts the read, `create` inflates the view and schedules `populate`, and
 * `populate` polls every second until `My.listRelax` exists. It then builds the adapter, which
 * wires the scroll and click events. Scrolling down slides the activity's blur bar out and the
 * premium button in, scrolling up reverses this, and `inAnimation` stops the two chains from
 * overlapping.
 */
package br.com.lorderen.zen;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import br.com.lorderen.zen.activities.SearchActivity;
import br.com.lorderen.zen.activities.SubscribeActivity;
import br.com.lorderen.zen.models.My;

import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.SlideInAnimation;
import com.easyandroidanimations.library.SlideOutAnimation;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The host calls `create` once with a container and can later call `show` to re-attach the same
 * inflated view.
 */
public class TabRelaxe  {

    String TAG = "TabRelaxe";
    //indica que ele foi criado
    public boolean isCreated = false;

    /**
     * Used both to inflate the layout and to find `blurView`, which lives in the activity's window
     * rather than in `rootView`.
     */
    Activity activity;

    RelativeLayout container;
    View rootView;
    /**
     * Replaced with a new instance every time `createListAdapter` runs.
     */
    RelaxeFragment adapter;
    List<ParseData> list;
    ListView listView;
    SwipeRefreshLayout swipeLayout;

    //Compra de assinaturas
    PurchaseService purchaseService;

    //controle do menu conforme a rolagem da lista
    int lastScrollItemDisplay = 0;
    /**
     * Starts true because the menu is visible before any scroll, and `onScroll` compares it with
     * the scroll direction.
     */
    boolean statusMenuOpened = true;
    /**
     * Milliseconds per slide; each menu change chains two slides for non-subscribers, so it takes
     * about 400 ms.
     */
    int animationDuration = 200;
    /**
     * Set at the start of `closeMenu` and `openMenu`, and cleared only in the last
     * `onAnimationEnd` of each chain, so scroll events during a transition are ignored.
     */
    boolean inAnimation = false;

    //referencia do conteudo de relaxamento
    DatabaseReference relaxeRef;

    /**
     * The listener is not kept and fires a single time, so content changed on the server later is
     * not reloaded by this object.
     */
    public TabRelaxe(Activity _activity){
        activity = _activity;

        relaxeRef = Fir.database.getReference("Relax");
        relaxeRef.orderByChild("order").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                //Gera lista
                list = new ArrayList<ParseData>();
                // `getChildren` keeps the query order, so the list is sorted by the "order" value.
                for (DataSnapshot snap : dataSnapshot.getChildren()) {
                    //verifica se o item é para ser exibido no idioma atual do aplicativo
                    boolean incluir = true;
                    // Items without an "only" child appear in every language; an item whose "only"
                    // equals `Utils.myLang()` appears just in that language.
                    if(snap.child("only").exists()){
                        String value = snap.child("only").getValue(String.class);
                        if(!value.equals(Utils.myLang())){
                            incluir = false;
                        }
                    }
                    if (incluir) {
                        list.add(new ParseData(snap));
                    }
                }

                // `populate` polls this field only, so assigning it here ends its retry loop.
                My.listRelax = list;

                //gera mapa
                HashMap<String, ParseData> map = new HashMap<String, ParseData>();
                for (int i = 0; i < My.listRelax.size(); i++) {

                    // Each top-level item carries a nested "content" list of playable entries.
                    List<ParseData> listaInterna = My.listRelax.get(i).getList("content");

                    for (int ii = 0; ii < listaInterna.size(); ii++) {

                        //mapeia o conteudo
                        map.put(listaInterna.get(ii).getObjectId(), listaInterna.get(ii));

                        //para linkar com o item pai
                        map.put(listaInterna.get(ii).getObjectId() + "_self", My.listRelax.get(i));

                    }

                }

                My.relaxMap = map;

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure with nothing loaded yet, empty collections are stored so `populate`
                // stops retrying and shows an empty list. Data already loaded is kept.
                Log.e(TAG, "Relax read cancelled: " + databaseError.getMessage());
                if (My.listRelax == null) {
                    My.listRelax = new ArrayList<>();
                    My.relaxMap = new HashMap<String, ParseData>();
                }
            }
        });
    }

    public void onPageSelected(){
    }

    /**
     * Does nothing before `create` has set `container`; otherwise any other views in the container
     * are removed first.
     */
    public void show(){
        if(container!=null) {
            container.removeAllViews();
            container.addView(rootView);
        }
    }

    /**
     * `isCreated` is set before the restart check, so the tab counts as created even when it
     * returns early with a bare view.
     */
    public View create(RelativeLayout _container){

        isCreated=true;
        container = _container;

        // Inflated without attaching so the restart check can return early; the view is added to
        // the container further down.
        rootView = activity.getLayoutInflater().inflate(R.layout.activity_meditacoes, container, false);

        //verifica se precisa reiniciar a aplicação
        if(Utils.verifyRestartApp(activity)) return rootView;

        //binds
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);

        // Pull-to-refresh is disabled; the layout serves only as the loading spinner shown until
        // `populate` finishes.
        swipeLayout.setEnabled(false);

        //service
        purchaseService = new PurchaseService(activity);

        // The spinner is started and the first load attempt made from a runnable scheduled 50 ms
        // later.
        Utils.delay(50, new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
                populate();
            }
        });


        container.addView(rootView);

        return rootView;
    }

    //Monta a lista de relaxamento
    void populate() {

        // Hidden at first; `closeMenu` slides it back in for non-subscribers only.
        rootView.findViewById(R.id.btn_seja_premium).setVisibility(View.GONE);

        //continua a tentar carregar o conteudo e depois populate de novo
        if(My.listRelax==null){
            // Retries every second with no limit until the constructor's listener sets
            // `My.listRelax` in either callback.
            Log.i(TAG, "Ainda não carregou conteudo, delay de 1 seg");
            Utils.delay(1000, new Runnable() {
                @Override
                public void run() {
                    populate();
                }
            });
            return;
        }

        //Fluxo normal
        createListAdapter(My.listRelax);

        //para a animacao de loading
        swipeLayout.setRefreshing(false);

        //Se vem da notificacao e o objectId existe
        if(My.pushObjectId!=null) {

            //Se existir entao abrir
            for(int i=0; i<My.listRelax.size(); i++) {

                //se for
                if(My.pushObjectId.equals(My.listRelax.get(i).getObjectId())) {
                    // Compares the push id only with top-level items, not with their nested
                    // content entries.
                    My.currentMeditation = My.listRelax.get(i);
                    Menu.goToActivity(RelaxeActivity.class);
                }

            }

            //reseta o push enviado
            My.pushObjectId=null;
            // Both push fields are cleared even when no item matched, so an old notification
            // cannot open an item on a later load.
            My.pushType = null;
        }

    }

    /**
     * Runs on every `createListAdapter` call, replacing the listeners set before.
     */
    void setEvents(){

        rootView.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Menu.goToActivity(SearchActivity.class);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Direction comes from the first visible index. With the previous index at 3 and
                // the menu open, reaching 5 closes it; going back to 4 reopens it. An unchanged
                // index leaves the menu as it is.
                if (firstVisibleItem > lastScrollItemDisplay && statusMenuOpened) {
                    statusMenuOpened = false;
                    closeMenu();
                } else if (firstVisibleItem < lastScrollItemDisplay && !statusMenuOpened) {
                    statusMenuOpened = true;
                    openMenu();
                }
                lastScrollItemDisplay = firstVisibleItem;
            }
        });

        rootView.findViewById(R.id.btn_seja_premium).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //Envia para Activity de assinaturas
                My.StartCheckoutCampaign = "Unlock All - Features";
                // The campaign label is stored in shared state before the subscription screen
                // opens.
                Menu.goToActivity(SubscribeActivity.class);

            }
        });

        // The premium button is itself a `BlurView`; below API 17 it is left without the
        // RenderScript blur setup.
        if (Build.VERSION.SDK_INT >= 17) {
            View decorView = activity.getWindow().getDecorView();
            //ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
            ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
            //Set drawable to draw in the beginning of each blurred frame (Optional).
            //Can be used in case your layout has a lot of transparent space and your content
            //gets kinda lost after after blur is applied.
            Drawable windowBackground = decorView.getBackground();

            ((BlurView) rootView.findViewById(R.id.btn_seja_premium))
                    .setupWith(contentView)
                    .windowBackground(windowBackground)
                    .blurAlgorithm(new RenderScriptBlur(activity))
                    .blurRadius(15f);
        }

    }

    //Cria menu principal
    public void createListAdapter(List<ParseData> list) {

        listView = (ListView) rootView.findViewById(R.id.listMain);

        //cria adapter
        adapter = new RelaxeFragment(activity, list, activity.getBaseContext(), listView, rootView);
        listView.setAdapter(adapter);

        // Called right after `setAdapter` so the list draws the data at once.
        adapter.notifyDataSetChanged();

        //eventos de clique e scroll
        setEvents();
    }

    /**
     * Slides `blurView` out, and once that ends, slides the premium button in for non-subscribers.
     * Direction 4 is passed to the library unchanged.
     */
    public void closeMenu(){

        if(inAnimation) return;
        inAnimation = true;

        Animation anim = new SlideOutAnimation(activity.findViewById(R.id.blurView))
                .setDirection(4)
                .setListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {

                        //Só aparece para quem não é assinante
                        if(!My.isSubscriber) {
                            new SlideInAnimation(rootView.findViewById(R.id.btn_seja_premium))
                                    .setDirection(4)
                                    .setDuration(animationDuration)
                                    .setListener(new AnimationListener() {
                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            inAnimation = false;
                                        }
                                    })
                                    .animate();
                        }
                        else{
                            // Subscribers never see the premium button, so the chain ends after
                            // the first slide.
                            inAnimation = false;
                        }
                    }
                })
                .setDuration(animationDuration);
        anim.animate();

    }

    /**
     * Reverses `closeMenu`: the premium button slides out first, then `blurView` slides back in.
     */
    public void openMenu(){

        if(inAnimation) return;
        inAnimation = true;

        //Só aparece para quem não é assinante
        if(!My.isSubscriber) {

            new SlideOutAnimation(rootView.findViewById(R.id.btn_seja_premium))
                    .setDirection(4)
                    .setListener(new AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {

                            new SlideInAnimation(activity.findViewById(R.id.blurView))
                                    .setDirection(4)
                                    .setDuration(animationDuration)
                                    .setListener(new AnimationListener() {
                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            inAnimation=false;
                                        }
                                    })
                                    .animate();
                        }
                    })
                    .setDuration(animationDuration)
                    .animate();

        }
        else {
            // Subscribers have no premium button to hide, so only `blurView` slides in.
            new SlideInAnimation(activity.findViewById(R.id.blurView))
                    .setDirection(4)
                    .setDuration(animationDuration)
                    .setListener(new AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            inAnimation = false;
                        }
                    })
                    .animate();
        }
    }

}
