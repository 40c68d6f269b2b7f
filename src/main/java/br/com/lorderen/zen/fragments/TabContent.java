/*
 * Shows one content tab, meditation or wisdom, as a ViewPager with one page per category, each
 * page a ListView backed by ContentFragment. The constructor registers onUserLoad with
 * UserManager. That call, depending on MainActivity state, opens a Firestore snapshot subscription
 * filtered by tab and language. Each snapshot is saved through Content into list, then populate
 * opens any pending deeplinked item and rebuilds the pages. Every snapshot outcome reports
 * "tabContent" ready to MainActivity, and the subscription is removed before resubscribing and in
 * onDestroy.
 */
package br.com.lorderen.zen.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.activities.ContentActivity;
import br.com.lorderen.zen.MainActivity;
import br.com.lorderen.zen.activities.SearchActivity;
import br.com.lorderen.zen.models.Content;
import br.com.lorderen.zen.models.ContentData;
import br.com.lorderen.zen.services.Deeplink;
import br.com.lorderen.zen.services.UserManager;
import br.com.lorderen.zen.Cache;
import br.com.lorderen.zen.utils.LocaleManager;
import br.com.lorderen.zen.utils.Nav;
import br.com.lorderen.zen.utils.Utils;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The nested Meditation and Wisdom subclasses supply the no-argument constructors, each fixing the
 * tab type.
 */
public class TabContent extends Fragment {

    String TAG = "TabContent";

    TabLayout contentTab;
    ViewPager contentViewPager;

    List<ContentData> list;

    /**
     * Index of the last tab logged to analytics. It starts at -1 so the first selection is always
     * logged.
     */
    int tabPosition = -1;

    View rootView;

    public boolean isCreated = false;

    /**
     * Handle of the live Firestore snapshot listener. It is removed before subscribing again and
     * in onDestroy.
     */
    ListenerRegistration listenerRegistration;

    FirebaseFirestore mFirestoreInstance = FirebaseFirestore.getInstance();
    EventListener contentListener = null;

    String type;

    /**
     * Free content IDs read from the cache on each load and handed to every page.
     */
    ArrayList<String> cachedFreeContentsList;

    public TabContent(String type) {

        this.type = type;

        // Registers onUserLoad under a key built from the tab type, so a user update reloads this
        // tab's content.
        UserManager.getInstance().setOnUserUpdate("content_" + this.type, new UserManager.OnUserUpdate() {
            @Override
            public void done() {
                onUserLoad();
            }
        });

    }


    /**
     * Returns to the first category page and scrolls every page's list to the top. Does nothing
     * before the view exists or before an adapter is set.
     */
    public void onSelected(){
        Log.i(TAG,"onSelected");
        if(rootView != null){
            contentViewPager = (ViewPager) rootView.findViewById(R.id.contentViewPager);
            if(contentViewPager != null){
                contentViewPager.setCurrentItem(0);
                if(contentViewPager.getAdapter() != null){
                    ((ContentAdapter)contentViewPager.getAdapter()).toTop();
                }
            }
        }
    }

    //Fragment LifeCycle
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        isCreated = true;
        // Clears translucent status, lets the window draw the system bar backgrounds and lays
        // content out behind the status bar.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        requireActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        rootView = inflater.inflate(R.layout.tab_content, container, false);

        // Any type other than meditation gets the wisdom tab strip.
        if(type.equals("meditation")){
            ((ViewGroup) rootView.findViewById(R.id.block_tabs)).addView(inflater.inflate(R.layout.tabs_meditations, null));
        }
        else{
            ((ViewGroup) rootView.findViewById(R.id.block_tabs)).addView(inflater.inflate(R.layout.tabs_wisdom, null));
        }

        Utils.blur(getActivity(),(BlurView) rootView.findViewById(R.id.blurView), 15, true);

        rootView.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.goToActivity(getActivity(), SearchActivity.class, false);
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        if (listenerRegistration != null) {
            listenerRegistration.remove();
            listenerRegistration = null;
        }
        super.onDestroy();
    }


    public void onUserLoad(){
        Log.i(TAG,"onUserLoad");

        // Runs only while attached, since it needs the host activity, which the casts below
        // require to be a MainActivity.
        if (isAdded()) {

            Activity activity = requireActivity();

            MainActivity mainActivity = ((MainActivity) activity);
            Boolean userUpdatedToZenReferral = mainActivity.isUserUpdatedToZenReferral();

            Log.i(TAG, "isAdded, userUpdatedToZenReferral: " + userUpdatedToZenReferral);

            // Without the referral update, content always loads. With it, content reloads only
            // when the active tab is neither Meditation nor Wisdom and MainActivity is both
            // stopped and paused. Otherwise the host is only told this part is ready.
            if(!userUpdatedToZenReferral){
                retrieveContentsAndCreateLayout(activity);
            }
            else{
                Log.i(TAG, "active is: " + mainActivity.active.getClass());

                Boolean notUpdatedContentsInThisActivity = !mainActivity.active.getClass().equals(Meditation.class) && !mainActivity.active.getClass().equals(Wisdom.class) && mainActivity.isMainActivityStopped && mainActivity.isMainActivityPaused;

                if(notUpdatedContentsInThisActivity){
                    retrieveContentsAndCreateLayout(activity);
                } else {
                    mainActivity.setReady("tabContent");
                }
            }

        }
    }

    private void retrieveContentsAndCreateLayout(Activity activity) {

        Log.i(TAG,"retrieveContentsAndCreateLayout");

        String tab = this.type;

        String contentLanguage;
        LocaleManager lm = new LocaleManager();
        // Portuguese content comes from Content-Package and every other language from
        // Content-Package-Old. The query below also filters on this same LocaleManager language.
        if (lm.getLanguage().equals("pt")) {
            //Conteudo Novo para Br
            contentLanguage = "Content-Package" ;
        }
        else{
            contentLanguage = "Content-Package-Old";
        }

        // The free-content cache key uses UserManager's default language, not the LocaleManager
        // language used for the query.
        String defaultLang = UserManager.getInstance().getDefaultLanguage(activity);

        String uid = UserManager.getInstance().getUid();
        Map<String, Object> freeContentsMap = Cache.getInstance().getMap(defaultLang+"-offline_free_contents_uid_"+uid);

        if(freeContentsMap != null){
            cachedFreeContentsList = (ArrayList<String>)(ArrayList<?>)freeContentsMap.get("data");
        }


        // The earlier listener is removed so repeated user loads keep one subscription; a failure
        // to remove is only logged. The field is overwritten when the new listener is added below.
        if(listenerRegistration != null){
            try {
                listenerRegistration.remove();
            } catch (Exception e){
                Log.i(TAG,"Could not remove listenerRegistration, e: " +  e.getMessage());
            }
        }

        // Firestore calls this on the first result and again on each later change, so list and
        // pages are rebuilt each time. If saving throws, list keeps its previous value and
        // populate still runs. An empty result with no error shows the internet alert only if none
        // with that tag exists yet. In all three branches the host is marked ready afterwards.
        contentListener = (EventListener<QuerySnapshot>) ((querySnapshot, firebaseFirestoreException) -> {
            if (querySnapshot != null && !querySnapshot.isEmpty()) {

                if (tab.equals("meditation")) {
                    try {
                        list = Content.saveMeditations((AppCompatActivity) activity, querySnapshot.getDocuments());
                    } catch (Exception e) {
                        Log.i(TAG,"Could not saveMeditations, e: " +  e.getMessage());
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                else{
                    try {
                        list = Content.saveWisdom(((AppCompatActivity) activity), querySnapshot.getDocuments());
                    } catch (Exception e) {
                        Log.i(TAG,"Could not saveWisdom, e: " +  e.getMessage());
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }

                populate();

            } else if (firebaseFirestoreException != null) {
                FirebaseCrashlytics.getInstance().recordException(firebaseFirestoreException);
                Log.i(TAG, firebaseFirestoreException.getLocalizedMessage());
            } else {
                if(isAdded()){
                    if (activity.findViewById(R.id.main_content).findViewWithTag("internetAlert") == null) {
                        Utils.showInternetAlert(activity, (RelativeLayout) rootView.findViewById(R.id.content));
                    }
                }
            }

            MainActivity mainActivity = ((MainActivity) activity);
            mainActivity.setReady("tabContent");

        });

        // Filters by tab and language and orders newest first by createdAt.
        listenerRegistration = mFirestoreInstance.collection(contentLanguage).whereEqualTo("tab", tab).whereEqualTo("lang", new LocaleManager().getLanguage()).orderBy("createdAt", Query.Direction.DESCENDING).addSnapshotListener(contentListener);


    }

    /**
     * Needs both a loaded list and an attached activity; otherwise nothing happens.
     */
    void populate(){

        if(list != null && getActivity() != null) {

            Log.i(TAG, "populate type: " + type);

            // The pushParam value wins, and param is read only when it is empty. An empty string
            // means there is no deeplink.
            String contentId = Deeplink.getInstance().pushParam("content");

            if (contentId.equals("")) {
                contentId = Deeplink.getInstance().param("content");
            }

            if (!contentId.equals("")) {

                ContentData contentData = Content.get(contentId);
                if (contentData != null) {

                    Log.i(TAG, "ABRIR DEEPLINK: " + contentData.getKey());

                    // The deeplink is released before navigating, so a populate run by the next
                    // snapshot does not open it again. The adapter is still built afterwards.
                    Deeplink.getInstance().release();

                    Content.current(contentData);

                    Nav.goToActivity(getActivity(), ContentActivity.class, false);

                }

            }

            createAdapter();
        }
    }

    /**
     * Builds one page per category from Content.categories for this type. Each page gets its
     * category index and the free list, then the adapter is attached.
     */
    void createAdapter() {

        Log.i(TAG, "createAdapter");

        contentViewPager = (ViewPager) rootView.findViewById(R.id.contentViewPager);

        contentTab = (TabLayout) rootView.findViewById(R.id.tabs);
        // Linked before the adapter is set; the tabs take their titles from the adapter's
        // getPageTitle.
        contentTab.setupWithViewPager(contentViewPager);

        ContentAdapter contentAdapter = new ContentAdapter(getChildFragmentManager());

        for (int i = 0; i < Content.categories(type).size(); i++) {
            contentAdapter.add(ContentItemFragment.newInstance(i, type, cachedFreeContentsList), Content.categories(type).get(i));
        }

        contentViewPager.setAdapter(contentAdapter);

        contentTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                //evento ao trocar de tab horizontal
                if(tab.getPosition() != tabPosition){

                    // Logs an app_screen event with the tab text as its category, only when the
                    // selected index differs from the last one logged.
                    tabPosition = tab.getPosition();

                    Bundle bundle = new Bundle();
                    bundle.putString("title", "Content Feed");
                    bundle.putString("category", (String) tab.getText());

                    Utils.analyticsEvents(requireActivity(),"app_screen", null, null, bundle);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }

    //Adapter for ViewPager
    public class ContentAdapter extends FragmentPagerAdapter {

        /**
         * Pages and their category names sit in two parallel lists filled together by add, so
         * index i in each refers to the same page.
         */
        private List<ContentItemFragment> listFragments = new ArrayList<>();
        private List<String> listFragmentsTitle = new ArrayList<>();

        String type;

        private FragmentManager fm;

        public ContentAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return listFragments.get(position);
        }

        @Override
        public int getCount() {
            return listFragments.size();
        }

        public void add(ContentItemFragment f, String s) {
            listFragments.add(f);
            listFragmentsTitle.add(s);
        }

        /**
         * Maps the category name to a string resource named category_ plus that name and returns
         * its text.
         */
        public CharSequence getPageTitle(int position) {
            return getText(Utils.getString(getActivity(),"category_" + listFragmentsTitle.get(position)));
        }

        /**
         * Walks the fragments the child FragmentManager currently holds, so only pages already
         * created are scrolled.
         */
        public void toTop(){
            for (Fragment fragment: fm.getFragments()) {
                if (fragment instanceof ContentItemFragment) {
                    ((ContentItemFragment) fragment).toTop();
                }
            }
        }
    }

    public static class Meditation extends TabContent {
        public Meditation() {
            super("meditation");
        }
    }

    public static class Wisdom extends TabContent {
        public Wisdom() {
            super("wisdom");
        }
    }

    /**
     * One page: a ListView of the items of a single category.
     */
    public static class ContentItemFragment extends Fragment {

        static String TAG = "TabContent";

        ArrayList<String> itemFragmentCachedFreeContentsList;
        ListView listView;

        public ContentItemFragment() {
        }

        public void toTop(){
            if(listView != null) {
                listView.setSelection(0);
            }
        }

        private static final String ARG_SECTION_NUMBER = "section_number";
        private static final String ARG_SECTION_TYPE = "section_type";

        public static ContentItemFragment newInstance(int sectionNumber, String sectionType, ArrayList<String> cachedFreeContentsList) {
            Log.i(TAG, "ContentItemFragment newInstance " + sectionType);

            ContentItemFragment f = new ContentItemFragment();

            Bundle args = new Bundle();

            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            args.putString(ARG_SECTION_TYPE, sectionType);
            f.setArguments(args);

            // The free list is set on a field, not in the arguments bundle. An instance made
            // through the no-argument constructor has it null, and its rows show no free label.
            f.itemFragmentCachedFreeContentsList = cachedFreeContentsList;

            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The section number indexes Content.categories for the section type, so that list
            // must still match the one used in createAdapter.
            final int item_number = getArguments().getInt(ARG_SECTION_NUMBER);
            final String section_type = getArguments().getString(ARG_SECTION_TYPE);

            View rootView = inflater.inflate(R.layout.fragment_content_list, container, false);

            listView = ((ListView) rootView.findViewById(R.id.listMain));

            // Content.listByCategory supplies the rows; the adapter handles row layout and taps.
            ContentFragment cf = new ContentFragment(getActivity(), Content.listByCategory(requireActivity(), Content.categories(section_type).get(item_number)), itemFragmentCachedFreeContentsList);
            listView.setAdapter(cf);

            return rootView;
        }

    }
}
