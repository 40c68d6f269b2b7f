/*
 * Hosts a tab that shows a vertical pager of shuffled reflection phrases, headed by a "today"
 * card. create() inflates the layout and, unless the app must restart, populate() reads the phrase
 * and category data from a bundled JSON asset, then asks Firebase for today's entry: a featured
 * entry for the current date first, else one picked from how many distinct days the tab has been
 * loaded. Two images for that entry load asynchronously, and only when both have arrived does
 * createLayout() build the pager, category label and button handlers. The phrase list, category
 * map, today entry, bitmaps and screen width are static, so the static page fragment reads the
 * same data the tab loaded.
 */
package br.com.lorderen.zen;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.lorderen.zen.activities.ContentActivity;
import br.com.lorderen.zen.activities.SubscribeActivity;
import br.com.lorderen.zen.models.My;
import br.com.lorderen.zen.models.ParseDataJson;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.easyandroidanimations.library.FadeInAnimation;
import com.easyandroidanimations.library.FadeOutAnimation;
import com.easyandroidanimations.library.PuffInAnimation;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Most state is static, so it is shared by every instance of this class and by every
 * PlaceholderFragment the pager creates.
 */
public class TabReflexoes {

    String TAG = "ReflexoesActivity";
    Activity activity;
    private RelativeLayout mContainer;
    /**
     * Index of the selected pager page; it is used directly as an index into list for the category
     * label and for sharing.
     */
    int currentPosition = 0;
    boolean isShowArrow = true;
    /**
     * Tracks whether page 0 (the today card) is showing, so the category and share views fade only
     * when moving between page 0 and any other page, not on every page change.
     */
    boolean isShowToday = true;

    public TabReflexoes(Activity activity) {
        this.activity = activity;
    }

    public boolean isCreated = false;

    /**
     * Must be called before show(), which uses mContainer and rootView set here.
     */
    public View create(RelativeLayout container)
    {
        isCreated = true;
        mContainer = container;

        LayoutInflater lInflater = activity.getLayoutInflater();
        // Inflated without attaching, so the view is added to the container only when the data is
        // actually populated below.
        rootView = lInflater.inflate(R.layout.activity_reflexoes, mContainer, false);


        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen width in pixels, later used as both sides of the square today card.
        width = displayMetrics.widthPixels;


        // When a restart is needed, nothing is loaded and the returned view is not attached to the
        // container.
        if (!Utils.verifyRestartApp(activity)) {
            populate();
            mContainer.addView(rootView);
        }

        return rootView;
    }

    /**
     * Shuffled phrases for the current language; page N of the pager shows entry N, and page 0
     * also hosts the today card.
     */
    static List<ParseDataJson> list = null;
    // Holds HashMap of category objectId keys to ParseDataJson values
    static HashMap<String, ParseDataJson> categories = new HashMap<String, ParseDataJson>();

    /**
     * Entry shown on the today card, set by either Firebase query before the images load.
     */
    private static ParseData today = null;
    /**
     * Shuffles by repeatedly taking a random index out of the given list, so the input list is
     * emptied as a side effect; for [a, b, c] picking 1, then 0, then 0 yields [b, a, c]. A null
     * or empty input gives an empty list.
     */
    private List<ParseDataJson> randList(List<ParseDataJson> list) {
        List<ParseDataJson> newList = new ArrayList<>();
        if (list != null && list.size() != 0){
            while (list.size() > 0) {
                int rand = new Random().nextInt(list.size());
                newList.add(list.get(rand));
                list.remove(rand);
            }
        }
        return newList;
    }


    /**
     * Shared with PlaceholderFragment, which has no reference to the tab instance.
     */
    static int width;

    static VerticalViewPager verticalViewPager;
    /**
     * The listener is registered before the adapter is set, so selection changes from the start
     * are tracked.
     */
    void createAdapter() {
        verticalViewPager = (VerticalViewPager) rootView.findViewById(R.id.verticalviewpager);

        verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are reported to analytics as 1-based, so page 0 is logged as "Page 1".
                currentPosition=position;
                Utils.pageview("Reflections - Page " + (currentPosition+1));

                // Page 0 hides the category and share controls; any other page shows them, with
                // isShowToday preventing repeated animations.
                if (position==0) {
                    if (!isShowToday) {
                        isShowToday = true;
                        new FadeOutAnimation(rootView.findViewById(R.id.categories)).animate();
                        new FadeOutAnimation(rootView.findViewById(R.id.share)).animate();
                    }
                }

                else {
                    if (isShowToday) {
                        isShowToday = false;
                        new FadeInAnimation(rootView.findViewById(R.id.categories)).animate();
                        new FadeInAnimation(rootView.findViewById(R.id.share)).animate();
                    }
                }

                // Without phrases there is no category to show, so only the fade state above is
                // updated.
                if (list == null || list.size() == 0) {
                    Log.i(TAG, "List vazio");
                    return;
                }

                setFieldCategoryName();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Page count equals the phrase list size, so an empty list yields no pages.
        verticalViewPager.setAdapter(new DummyAdapter(activity.getFragmentManager()));
    }

    public void onPageSelected(){

    }

    /**
     * Runs only after today's data (and normally its two images) are ready; the pager must exist
     * first, and the category label is filled for the initial page without waiting for a page
     * change.
     */
    void createLayout() {
        createAdapter();
        setFieldCategoryName();
        setEvents();

        AppManager.getInstance().setPrepared("today");
        new FadeInAnimation(rootView.findViewById(R.id.layer_reflexoes)).animate();
    }

    /**
     * Returns the whole asset as a UTF-8 string, or null when it cannot be opened or read.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = activity.getAssets().open("data/reflections.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Fills the category map and shuffled phrase list synchronously, then starts the asynchronous
     * chain that ends in createLayout().
     */
    void populate() {

        String jsonStr = loadJSONFromAsset();
        ParseDataJson pdj = new ParseDataJson((JsonObject) new JsonParser().parse(jsonStr));

        List<ParseDataJson> cate = pdj.getList("categories");

        // Keyed by objectId; a later category with the same id replaces an earlier one.
        for (int i = 0; i < cate.size(); i++) {
            categories.put(cate.get(i).getObjectId(), cate.get(i));
        }

        // The premium button is only made visible for non-subscribers.
        if (!My.isSubscriber) {
            rootView.findViewById(R.id.btn_seja_premium).setVisibility(View.VISIBLE);
        }
        // The phrase array is stored under the language code as its key.
        list = randList(pdj.getList(Utils.myLang()));

        // Verifica se tem uma reflexão hoje no db
        populateTodayFeatured();
    }

    /**
     * Chooses today's entry by counting distinct dates recorded in the local "today" cache: the
     * nth distinct day shows child "n-1", and when no such child exists the cache restarts with
     * only today's date and child "0" is shown.
     */
    void populateToday(){
        DatabaseReference ref = Fir.database.getReference("Today/" + Utils.myLang());
        // Keeps this Firebase location synced locally so the single-value read can be served while
        // offline.
        ref.keepSynced(true);

        ref.orderByChild("day").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot p) {
                // Cached map whose keys are the dates the entry was loaded; values are unused
                // empty strings, so reopening on the same date does not grow it.
                Map<String, String> mapToday = (Map) Cache.getInstance().getMap("today");
                if (mapToday == null) {
                    mapToday = new HashMap<String, String>();
                }

                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String readDate = df.format(new Date());
                mapToday.put(readDate, "");
                Cache.getInstance().save("today", mapToday);

                // Example: dates for three earlier days plus today give size 4, so todayCurrentDay
                // is 4 and child "3" is requested.
                todayCurrentDay = mapToday.size();

                String diaString = "" + (mapToday.size() - 1);
                Answers.getInstance().logCustom(new CustomEvent("Today Show")
                        .putCustomAttribute("User", My.isSubscriber ? "Subscriber" : "Free User")
                        .putCustomAttribute("language", Utils.myLang())
                        .putCustomAttribute("Day", todayCurrentDay));        // Numero

                // If child "3" is missing, the cache is reset to just today's date and child "0"
                // is used, so tomorrow will request child "1"; the analytics event above still
                // carries the count from before the reset.
                if (p.hasChild(diaString)) {
                    today = new ParseData(p.child(diaString));
                }
                else {
                    Map<String, String> mapToday1 = new HashMap<>();
                    mapToday1.put(readDate, "");
                    Cache.getInstance().save("today", mapToday1);
                    today = new ParseData(p.child("0"));
                }

                // Both images load in parallel; each callback sets its own flag and calls
                // createLayout() only once the other has also finished.
                Image.loadImage(today.getString("imageurl"), new Image_Callback(){
                    @Override
                    public void done(String imageurl, View view, Bitmap bitmap) {
                        super.done(imageurl, view, bitmap);
                        bmpTodayBg = bitmap;
                        imageurlIsOk = true;
                        if (brandurlIsOk) {
                            createLayout();
                        }
                    }
                });

                Image.loadImage(today.getString("brandurl"), new Image_Callback(){
                    @Override
                    public void done(String imageurl, View view, Bitmap bitmap) {
                        super.done(imageurl, view, bitmap);
                        brandurlIsOk = true;
                        bmpTodayBrand = bitmap;
                        if (imageurlIsOk) {
                            createLayout();
                        }
                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.i(TAG, "onCancelled populate Today");
                // On failure the layout is built anyway, with no today entry or bitmaps, so page 0
                // falls back to the plain phrase content.
                createLayout();
            }
        });
    }

    static int todayCurrentDay = -1;
    /**
     * Tried first: a featured entry stored under today's date overrides the day-count rotation in
     * populateToday().
     */
    void populateTodayFeatured() {
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        String readDate = df1.format(new Date());

        // The date key uses the device's default time zone, in the same yyyy-MM-dd format as the
        // rotation cache.
        DatabaseReference ref = Fir.database.getReference("Today/Featured/" + Utils.myLang() + "/" + readDate);
        ref.keepSynced(true);

        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot p) {
                if (!p.exists()) {
                    populateToday();
                }
                else {
                    // A featured date holds its entry under child "0".
                    today = new ParseData(p.child("" + 0));

                    Answers.getInstance().logCustom(new CustomEvent("Today Show")
                            .putCustomAttribute("User", My.isSubscriber ? "Subscriber" : "Free User")
                            .putCustomAttribute("language", Utils.myLang())
                            .putCustomAttribute("Day", "Featured"));

                    Image.loadImage(today.getString("imageurl"), new Image_Callback(){
                        @Override
                        public void done(String imageurl, View view, Bitmap bitmap) {
                            super.done(imageurl, view, bitmap);
                            bmpTodayBg = bitmap;
                            imageurlIsOk = true;
                            if (brandurlIsOk) {
                                createLayout();
                            }
                        }
                    });

                    Image.loadImage(today.getString("brandurl"), new Image_Callback(){
                        @Override
                        public void done(String imageurl, View view, Bitmap bitmap) {
                            super.done(imageurl, view, bitmap);
                            brandurlIsOk = true;
                            bmpTodayBrand = bitmap;
                            if (imageurlIsOk) {
                                createLayout();
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.i(TAG, "onCancelled populate Today");
                // A failed featured lookup still falls back to the day-count rotation.
                populateToday();
            }
        });
    }

    /**
     * Completion flags for the two today images, set by the callbacks in both populate methods.
     */
    boolean imageurlIsOk = false;
    boolean brandurlIsOk = false;

    /**
     * With no phrases, none of the three buttons get a click handler.
     */
    void setEvents() {
        if (list == null || list.size() <= 0)
            return;

        rootView.findViewById(R.id.favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list == null) {
                    Utils.shortMsg(R.string.errordata);
                    Utils.verifyRestartApp(activity);
                    return;
                }
                // The favorite button only plays an animation here.
                new PuffInAnimation(v).animate();
            }
        });

        rootView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list == null) {
                    Utils.shortMsg(R.string.errordata);
                    Utils.verifyRestartApp(activity);
                    return;
                }

                // Phrase lines are passed as stored, including any "#b" marker, and the category
                // id is taken from the phrase's nested category reference.
                if (list.get(currentPosition).has("htmlPhrase")) {
                    // The share screen takes the phrase's lines followed by the author.
                    My.sharedPhrase = new ArrayList<>(Arrays.asList(list.get(currentPosition).getString("htmlPhrase").split("\n")));
                    My.sharedPhrase.add(list.get(currentPosition).getString("author"));
                }
                if (list.get(currentPosition).has("categories")) {
                    My.shareCategory = list.get(currentPosition).getParseData("categories").getString("objectId");
                }

                Menu.openShare();
            }
        });

        // Sets the campaign and analytics labels that the subscribe screen reads before opening
        // it.
        rootView.findViewById(R.id.btn_seja_premium).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                My.StartCheckoutCampaign = "Unlock All - Home";
                My.paywallAnalyticsEvent = "Unlock on Home";
                Menu.goToActivity(SubscribeActivity.class);
            }
        });
    }

    /**
     * Skips silently when the phrase has no category or its id is not in the category map; the
     * label text comes from a per-language "name" field, e.g. "name" + Utils.lang().
     */
    void setFieldCategoryName() {
        if (list == null || list.size() == 0) return;

        ParseDataJson category = list.get(currentPosition).getParseData("categories");
        if (category == null || categories == null) return;

        if (categories.get(category.getObjectId()) == null) return;
        String name = categories.get(category.getObjectId()).getString("name" + Utils.lang());

        TextView txtCategory = (TextView) rootView.findViewById(R.id.txtCategory);
        txtCategory.setText(name);
    }


    /**
     * Creates one PlaceholderFragment per phrase, passing only its position.
     */
    public class DummyAdapter extends FragmentPagerAdapter {
        public DummyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragment.newInstance(position);
        }
    }

    /**
     * Set by the image callbacks; page 0 shows the today card content only when both are non-null.
     */
    static Bitmap bmpTodayBrand;
    static Bitmap bmpTodayBg;

    /**
     * The tab's inflated layout, reused by show() and the page-change animations.
     */
    static View rootView;
    /**
     * Static, so it reads the tab's data only through the static fields above.
     */
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * The position travels in the arguments bundle, which Android keeps when it recreates the
         * fragment with its no-argument constructor.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Page 0 swaps in the today layout, then every page, including page 0, is filled with
            // the phrase at its position when one exists.
            int number = getArguments().getInt(ARG_SECTION_NUMBER);
            View rootView = inflater.inflate(R.layout.fragment_reflexao, container, false);

            // Verifica se e o TODAY
            if (number == 0) {
                rootView = inflater.inflate(R.layout.fragment_reflexao_today, container, false);

                // If today's images never loaded, page 0 keeps the today layout without the card's
                // images, texts or click handler.
                if (bmpTodayBrand != null && bmpTodayBg != null) {

                    int width = TabReflexoes.width;

                    ((ImageView)rootView.findViewById(R.id.todayBrand)).setImageBitmap(bmpTodayBrand);
                    ((ImageView)rootView.findViewById(R.id.todayImage)).setImageBitmap(bmpTodayBg);
                    // The card is made square, as wide as the screen.
                    rootView.findViewById(R.id.today).getLayoutParams().height = width;
                    rootView.findViewById(R.id.today).getLayoutParams().width  = width;

                    ( (TextView) rootView.findViewById(R.id.today_ballon)).setText(today.getString("text"));
                    ( (TextView) rootView.findViewById(R.id.today_time)).setText(today.getString("time"));

                    rootView.findViewById(R.id.todayHit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The tap opens today's entry as free content, looking it up by
                            // objectId first among meditations and, only if not found there, among
                            // relax items; if neither has it, nothing opens.
                            Answers.getInstance().logCustom(new CustomEvent("Today Open")
                                    .putCustomAttribute("User", My.isSubscriber ? "Subscriber" : "Free User")
                                    .putCustomAttribute("language", Utils.myLang())
                                    .putCustomAttribute("Day", todayCurrentDay)
                            );

                            if (My.meditationsMap != null) {
                                My.currentMeditation = My.meditationsMap.get(today.getObjectId());
                                if (My.currentMeditation != null) {
                                    Menu.goToActivity(ContentActivity.class, "forceFree=true");
                                    return;
                                }
                            }

                            if (My.relaxMap != null) {
                                My.currentMeditation = My.relaxMap.get(today.getObjectId());
                                if (My.currentMeditation != null) {
                                    Menu.goToActivity(ContentActivity.class, "forceFree=true");
                                }
                            }
                        }
                    });
                }
            }

            // Verifica se não esta no final da lista
            if (list == null || list.size() == 0 || list.size() <=number ) return rootView;


            // Reached only when the position has a matching phrase; the tag identifies the page
            // view by its position.
            rootView.setTag("viewPager_"+number);

            ParseDataJson category = list.get(number).getParseData("categories");

            RelativeLayout rlBackground = (RelativeLayout) rootView.findViewById(R.id.bg);
            RelativeLayout rlCard = (RelativeLayout) rootView.findViewById(R.id.area_print);

            // The gradient runs top to bottom from the category's "bcolor" to its "color", both
            // stored without a leading "#"; only the presence of "color" is checked.
            if (category != null && categories.get(category.getObjectId()) != null && categories.get(category.getObjectId()).has("color")) {
                GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                        Color.parseColor("#"+categories.get(category.getObjectId()).getString("bcolor")),
                        Color.parseColor("#"+categories.get(category.getObjectId()).getString("color"))
                });
                rlBackground.setBackground(gradient);
            }


            // On page 0 the today entry's own gradient replaces the category one; its values are
            // parsed as given, so they must already be in a form Color.parseColor accepts, such as
            // a leading "#".
            if (number == 0 && today != null)  {
                GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                        Color.parseColor(today.getString("gradientA")),
                        Color.parseColor(today.getString("gradientB")),
                });
                rlBackground.setBackground(gradient);
            }

            // Setar Propriedades
            TextView txtAuthor = (TextView) rootView.findViewById(R.id.txtAuthor);
            // A missing or empty author shows the unknown-author string.
            if (!list.get(number).has("author") || list.get(number).getString("author").equals("")) {
                txtAuthor.setText(R.string.autor_desconhecido);
            }else {
                txtAuthor.setText( list.get(number).getString("author"));
            }


            LinearLayout txtReflexao = (LinearLayout) rootView.findViewById(R.id.txtReflexao);
            // Each newline-separated line of the phrase becomes its own centered TextView.
            String[] htmlPhraseArr = list.get(number).getString("htmlPhrase").split("\n");

            for(int i = 0; i < htmlPhraseArr.length; i++) {
                TextView tvReflexao = new TextView(getActivity(), null, 0, R.style.txtReflexao);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
                params.gravity = Gravity.CENTER_HORIZONTAL;
                tvReflexao.setLayoutParams(params);
                tvReflexao.setGravity(Gravity.CENTER_HORIZONTAL);
                // The style is applied before the explicit sizes below, so those sizes override
                // any size the style sets.
                tvReflexao.setTextAppearance(getActivity(), R.style.txtReflexao);


                String toShow = htmlPhraseArr[i];
                // Lines starting with "#b" are bold at 29sp (22sp on the smaller today page) and
                // every "#b" in them is removed; other lines are regular at 20sp (13sp on page 0).
                if (htmlPhraseArr[i].startsWith("#b")) {
                    toShow = htmlPhraseArr[i].replace("#b", "");
                    tvReflexao.setTextSize(29);
                    if (number == 0) {
                        tvReflexao.setTextSize(22);
                    }
                    tvReflexao.setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/VisbyRoundCF-Bold.otf"));
                }
                else {
                    tvReflexao.setTextSize(20);
                    if (number == 0) {
                        tvReflexao.setTextSize(13);
                    }
                    tvReflexao.setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/VisbyRoundCF-Regular.otf"));
                }

                tvReflexao.setText(toShow);
                txtReflexao.addView(tvReflexao);
            }

            return rootView;
        }
    }

    /**
     * Detaches rootView from any current parent before re-adding it, since a view with a parent
     * cannot be added again; requires create() to have run first.
     */
    public void show() {
        mContainer.removeAllViews();
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        mContainer.addView(rootView);
        toInit();
    }

    /**
     * Smooth-scrolls back to the today page, once the pager exists.
     */
    public void toInit() {
        if (verticalViewPager != null) {
            verticalViewPager.setCurrentItem(0, true);
        }
    }
}
