/*
 * Runs a seven-page onboarding pager whose last page is a subscription paywall, and starts the
 * yearly free-trial purchase from it. The activity keeps the pager, the purchase service and the
 * selected page index in static fields so the static nested fragment can read them from its
 * continue-button handler. Each page is an ObjectFragment built from a 1-based page number: 1–5
 * are text-and-image slides, 6 a grid of toggle buttons, 7 the paywall image. Continue moves to
 * the chooser, then the paywall, then fetches SKU details and buys, and savePurchase records and
 * logs a successful order before opening MainActivity.
 */
package br.com.lorderen.zen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorderen.zen.services.UserManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.easyandroidanimations.library.FadeInAnimation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class IntroActivity extends FragmentActivity {

    /**
     * Shared with ObjectFragment, and assigned in onCreate, so fragments depend on the activity
     * having run onCreate first.
     */
    static ViewPager viewPager;
    static PurchaseService purchaseService;
    /**
     * Zero-based index of the selected page, written by onPageSelected and read by the continue
     * handler to decide the next step.
     */
    static int position;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so its custom fonts are applied to views inflated by
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is handed to the purchase service without checking the request
        // code.
        purchaseService.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // Created before the pager and its fragments, so it already exists when any continue
        // handler calls it.
        purchaseService = new PurchaseService(IntroActivity.this);

        viewPager = findViewById(R.id.pager);

        // The adapter is 0-based while fragments receive 1-based page numbers; see getItem.
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabDots);
        // The second argument makes the dots refresh whenever the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int p) {

                position = p;

                // Index 6 is the paywall (fragment number 7): the back button and price are handed
                // to Utils.delay with 500 to fade in, and on any other page the price is hidden
                // again.
                if (position == 6) {
                    Utils.delay(500, new Runnable() {
                        @Override
                        public void run() {
                            new FadeInAnimation(findViewById(R.id.bt_back)).animate();
                            new FadeInAnimation(findViewById(R.id.txt_price)).animate();
                        }
                    });
                } else {
                    findViewById(R.id.txt_price).setVisibility(View.INVISIBLE);
                }

                // Only the welcome, categories and paywall pages send page views; indices 1–4 send
                // none.
                if (position == 0) {
                    Utils.pageview("OnBoarding - Welcome");
                }
                if (position == 5) {
                    Utils.pageview("OnBoarding - Categories");
                }
                if (position == 6) {
                    Utils.pageview("OnBoarding - Paywall");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Closes the onboarding without any purchase.
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Page view for index 0, the page shown when the pager first opens.
        Utils.pageview("OnBoarding - Welcome");
    }

    public class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment per call; FragmentStatePagerAdapter can destroy and recreate pages,
            // so everything a page shows comes from its arguments bundle.
            Fragment fragment = new ObjectFragment();
            Bundle args = new Bundle();
            // Stores a 1-based number: pager index 0 becomes 1, index 5 becomes 6 (chooser), index
            // 6 becomes 7 (paywall).
            args.putInt(ObjectFragment.POSITION, position + 1);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public int getCount() {
            // Five slides, the chooser and the paywall; the index checks in onPageSelected and the
            // continue handler assume this count.
            return 7;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (purchaseService != null) {
            // Releases the purchase service when the activity is destroyed.
            purchaseService.onDestroy();
        }
    }

    // Instances of this class are fragments representing a single
    // object in our collection.
    public static class ObjectFragment extends Fragment {
        /**
         * Argument key for the 1-based page number set by PagerAdapter.getItem.
         */
        static String POSITION = "position";

        /**
         * View ids of selected chooser buttons, kept as strings so remove(Object) removes the id
         * by value instead of treating an int as a list index.
         */
        ArrayList<String> btns = new ArrayList<>();

        View.OnClickListener onClickBtnOnboard = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: a selected button returns to the plain background and leaves the list;
                // an unselected one gets the selected background and joins it.
                if (btns.contains(v.getId() + "")) {
                    v.setBackgroundResource(R.drawable.label_arredondado_onboard);
                    btns.remove(v.getId() + "");
                } else {
                    v.setBackgroundResource(R.drawable.label_arredondado_onboard_selected);
                    btns.add(v.getId() + "");
                }
            }
        };

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The last two arguments ensure LayoutParams are inflated
            // properly.
            View rootView = inflater.inflate(R.layout.fragment_intro, container, false);
            Bundle args = getArguments();

            // Numbers 1–5 fill the shared layout's title, description and image; for example pager
            // index 2 gives number 3, which selects intro_title_3, intro_desc_3 and onboard_03.
            if (args.getInt(POSITION) < 6) {

                // The -1 placeholders are replaced for every number getItem produces below 6,
                // since 1–5 each have a case.
                int title = -1;
                int desc = -1;
                int image = -1;

                switch (args.getInt(POSITION)) {
                    case 1:
                        title = R.string.intro_title_1;
                        desc = R.string.intro_desc_1;
                        image = R.drawable.onboard_01;
                        break;
                    case 2:
                        title = R.string.intro_title_2;
                        desc = R.string.intro_desc_2;
                        image = R.drawable.onboard_02;
                        break;
                    case 3:
                        title = R.string.intro_title_3;
                        desc = R.string.intro_desc_3;
                        image = R.drawable.onboard_03;
                        break;
                    case 4:
                        title = R.string.intro_title_4;
                        desc = R.string.intro_desc_4;
                        image = R.drawable.onboard_04;
                        break;
                    case 5:
                        title = R.string.intro_title_5;
                        desc = R.string.intro_desc_5;
                        image = R.drawable.onboard_05;
                        break;
                }

                ((TextView) rootView.findViewById(R.id.title)).setText(title);
                ((TextView) rootView.findViewById(R.id.description)).setText(desc);
                ((ImageView) rootView.findViewById(R.id.image)).setImageResource(image);

            } else if (args.getInt(POSITION) == 6) {

                // The chooser replaces the default layout, and all eight buttons share one
                // toggling listener, so the selection lives in this fragment's btns.
                rootView = inflater.inflate(R.layout.fragment_intro_chooses, container, false);
                rootView.findViewById(R.id.btn_01).setOnClickListener(onClickBtnOnboard);
                rootView.findViewById(R.id.btn_02).setOnClickListener(onClickBtnOnboard);
                rootView.findViewById(R.id.btn_03).setOnClickListener(onClickBtnOnboard);
                rootView.findViewById(R.id.btn_04).setOnClickListener(onClickBtnOnboard);
                rootView.findViewById(R.id.btn_05).setOnClickListener(onClickBtnOnboard);
                rootView.findViewById(R.id.btn_06).setOnClickListener(onClickBtnOnboard);
                rootView.findViewById(R.id.btn_07).setOnClickListener(onClickBtnOnboard);
                rootView.findViewById(R.id.btn_08).setOnClickListener(onClickBtnOnboard);
            } else if (args.getInt(POSITION) == 7) {
                // Paywall page; the picture is picked from Utils.myLang, with the English one used
                // for any language other than pt or es.
                rootView = inflater.inflate(R.layout.fragment_intro_paywall, container, false);

                if (Utils.myLang().equals("pt")) {
                    ((ImageView) rootView.findViewById(R.id.image)).setImageResource(R.drawable.onboarding_paywall_pt);
                } else if (Utils.myLang().equals("es")) {
                    ((ImageView) rootView.findViewById(R.id.image)).setImageResource(R.drawable.onboarding_paywall_es);
                } else {
                    ((ImageView) rootView.findViewById(R.id.image)).setImageResource(R.drawable.onboarding_paywall_en);
                }
            }

            // The continue button belongs to the activity, so each fragment that creates its view
            // sets the listener again and the most recent one wins; its step choice depends only
            // on the static position.
            getActivity().findViewById(R.id.continuar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Indices 0–4 jump straight to the chooser at 5, skipping the remaining
                    // slides; 5 moves to the paywall; 6 starts the purchase.
                    if (position < 5) {
                        viewPager.setCurrentItem(5);
                    } else if (position == 5) {
                        viewPager.setCurrentItem(6);
                    } else {
                        // Price details are fetched first so the checkout and purchase events can
                        // carry the amount and currency.
                        purchaseService.skuDetails("free_trial_yearly", new PurchaseService.CallbackSkuDetails() {
                            @Override
                            public void done(String sku, final String price, final double priceAmount, final String priceCurrencyCode, String pricePeriod) {
                                // With no SKU or currency code nothing happens, which also keeps a
                                // null code away from Currency.getInstance.
                                if (sku != null && priceCurrencyCode != null) {

                                    // BigDecimal.valueOf uses the double's decimal string form, so
                                    // an amount like 59.99 is logged as 59.99 rather than its
                                    // binary expansion.
                                    Answers.getInstance().logStartCheckout((new StartCheckoutEvent())
                                            .putTotalPrice(BigDecimal.valueOf(priceAmount))
                                            .putCurrency(Currency.getInstance(priceCurrencyCode))
                                            .putItemCount(1)
                                            .putCustomAttribute("Campaign", "First Open Boarding"));

                                    purchaseService.buyItem("free_trial_yearly", new PurchaseService.Callback() {
                                        @Override
                                        public void done(JSONObject obj, int status) {
                                            // The price, amount and currency are captured from the
                                            // SKU lookup, since the purchase callback only
                                            // supplies the order object and a status.
                                            savePurchase(obj, status, "Assinatura - Free Trial Anual", "free_trial_yearly", price, priceAmount, priceCurrencyCode);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
            return rootView;
        }

        /**
         * Turns a purchase result into a saved subscription plus analytics events, or closes or
         * stays on the paywall depending on status and order id.
         */
        void savePurchase(JSONObject obj, int status, final String name, String idItem, final String price, final double priceAmount, final String priceCurrencyCode) {
            // Status 0 with an object leads to recording; status 7 only finishes the activity; any
            // other status leaves the user on the paywall.
            if (status == 0 && obj != null) {
                // A missing or mistyped field makes the getters throw JSONException, which is
                // printed, and nothing is saved or logged.
                try {
                    String orderId = obj.getString("orderId");
                    String packageName = obj.getString("packageName");
                    String productId = obj.getString("productId");
                    String purchaseToken = obj.getString("purchaseToken");
                    int purchaseState = obj.getInt("purchaseState");
                    long purchaseTime = obj.getLong("purchaseTime");
                    boolean autoRenewing = obj.getBoolean("autoRenewing");

                    // Only order ids starting with GPA are saved and reported; any other id shows
                    // the errordata message and keeps the activity open.
                    if (orderId.startsWith("GPA")) {
                        // Saved with type subs, matching the subscription item bought from the
                        // paywall.
                        UserManager.getInstance().savePurchase(orderId, packageName, purchaseToken, productId, purchaseState, purchaseTime, autoRenewing, "subs");
                        Utils.eventPurchase("Compra", "Finalizou", name, name, priceAmount, orderId, priceCurrencyCode);

                        Utils.eventFirebasePurchase(idItem, name, priceAmount, priceCurrencyCode);

                        Answers.getInstance().logPurchase(new PurchaseEvent()
                                .putItemPrice(BigDecimal.valueOf(priceAmount))
                                .putCurrency(Currency.getInstance(priceCurrencyCode))
                                .putItemName(name)
                                .putItemType("subscription")
                                .putItemId(idItem)
                                .putSuccess(true));

                        // The Adjust event token is looked up from the item id, and the revenue is
                        // reported in the SKU's currency.
                        AdjustEvent event = new AdjustEvent(Utils.getAdjustId(idItem));
                        event.setRevenue(priceAmount, priceCurrencyCode);
                        Adjust.trackEvent(event);

                        // Asks Menu to open MainActivity, then finishes this activity so going
                        // back does not return to the onboarding.
                        Menu.goToActivity(MainActivity.class);
                        getActivity().finish();
                    } else {
                        Utils.shortMsg(R.string.errordata);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (status == 7) {
                getActivity().finish();
            }
        }

    }
}
