/*
 * Gives typed access to the views of the paywall_main2 layout, whose root must be a
 * ConstraintLayout. Callers either inflate the layout through one of the two inflate overloads,
 * both of which end in bind, or hand an already inflated root straight to bind. bind looks up each
 * required child by resource ID in a fixed order. It builds an instance through the private
 * constructor only when all of them are found, and otherwise throws a NullPointerException naming
 * the ID that ended the search. An instance holds nothing but final view references, and getRoot
 * returns the same root view that the main field holds.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import br.com.lorderen.zen.R;

/**
 * Implements ViewBinding so code that only knows that interface can still reach the layout root
 * through getRoot; every public field is final and set once, by the private constructor.
 */
public final class PaywallMain2Binding implements ViewBinding {
    /**
     * The view given to bind; main holds the same object, with the same type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView ballon;

    /**
     * Typed as a RelativeLayout rather than a Button, so only View and ViewGroup methods, such as
     * setting a click listener, apply to it.
     */
    @NonNull
    public final RelativeLayout btnClose;

    /**
     * A ConstraintLayout, like btnYearly; among the btn fields only btnSubscribe is an actual
     * Button.
     */
    @NonNull
    public final ConstraintLayout btnMonthly;

    @NonNull
    public final Button btnSubscribe;

    @NonNull
    public final ConstraintLayout btnYearly;

    @NonNull
    public final ImageView imageView6;

    @NonNull
    public final ConstraintLayout layoutBtns;

    /**
     * Not found by a child lookup: bind casts the root itself into this field, so main is the same
     * object as getRoot() for every instance.
     */
    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final FrameLayout subscribePaywallBlurFragment;

    @NonNull
    public final ProgressBar subscribePaywallProgressBar;

    @NonNull
    public final TextView textView11;

    @NonNull
    public final TextView textView13;

    @NonNull
    public final TextView textView14;

    @NonNull
    public final TextView tvActionInfo;

    @NonNull
    public final TextView tvLabelFeatured;

    @NonNull
    public final TextView tvLabelFeaturedEx;

    @NonNull
    public final TextView tvPriceMonthly;

    @NonNull
    public final TextView tvPricePerMonth;

    @NonNull
    public final TextView tvPriceYearly;

    @NonNull
    public final TextView tvPrivacyPolicy;

    @NonNull
    public final TextView tvTerms;

    @NonNull
    public final TextView tvTermsAnd;

    @NonNull
    public final TextView tvTermsOf;

    @NonNull
    public final TextView tvYearInfo;

    /**
     * Declared only as View, so any widget-specific call on it needs an explicit cast.
     */
    @NonNull
    public final View view2;

    @NonNull
    public final LinearLayout viewPagerCountDots;

    @NonNull
    public final ViewPager viewpager;

    /**
     * Private, so bind is the only way to obtain an instance, and every argument has already been
     * checked for null there. The argument order must match the single call at the end of bind;
     * because many parameters share the TextView type, swapping two of them would still compile
     * but wire the wrong views to the fields.
     */
    private PaywallMain2Binding(@NonNull ConstraintLayout rootView, @NonNull TextView ballon,
            @NonNull RelativeLayout btnClose, @NonNull ConstraintLayout btnMonthly,
            @NonNull Button btnSubscribe, @NonNull ConstraintLayout btnYearly,
            @NonNull ImageView imageView6, @NonNull ConstraintLayout layoutBtns,
            @NonNull ConstraintLayout main, @NonNull FrameLayout subscribePaywallBlurFragment,
            @NonNull ProgressBar subscribePaywallProgressBar, @NonNull TextView textView11,
            @NonNull TextView textView13, @NonNull TextView textView14,
            @NonNull TextView tvActionInfo, @NonNull TextView tvLabelFeatured,
            @NonNull TextView tvLabelFeaturedEx, @NonNull TextView tvPriceMonthly,
            @NonNull TextView tvPricePerMonth, @NonNull TextView tvPriceYearly,
            @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvTerms,
            @NonNull TextView tvTermsAnd, @NonNull TextView tvTermsOf, @NonNull TextView tvYearInfo,
            @NonNull View view2, @NonNull LinearLayout viewPagerCountDots,
            @NonNull ViewPager viewpager) {
        this.rootView = rootView;
        this.ballon = ballon;
        this.btnClose = btnClose;
        this.btnMonthly = btnMonthly;
        this.btnSubscribe = btnSubscribe;
        this.btnYearly = btnYearly;
        this.imageView6 = imageView6;
        this.layoutBtns = layoutBtns;
        this.main = main;
        this.subscribePaywallBlurFragment = subscribePaywallBlurFragment;
        this.subscribePaywallProgressBar = subscribePaywallProgressBar;
        this.textView11 = textView11;
        this.textView13 = textView13;
        this.textView14 = textView14;
        this.tvActionInfo = tvActionInfo;
        this.tvLabelFeatured = tvLabelFeatured;
        this.tvLabelFeaturedEx = tvLabelFeaturedEx;
        this.tvPriceMonthly = tvPriceMonthly;
        this.tvPricePerMonth = tvPricePerMonth;
        this.tvPriceYearly = tvPriceYearly;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvTerms = tvTerms;
        this.tvTermsAnd = tvTermsAnd;
        this.tvTermsOf = tvTermsOf;
        this.tvYearInfo = tvYearInfo;
        this.view2 = view2;
        this.viewPagerCountDots = viewPagerCountDots;
        this.viewpager = viewpager;
    }

    /**
     * Returns the root passed to bind unchanged; through the inflate overloads this is the freshly
     * inflated layout root, not the parent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes yield no LayoutParams from a
     * container until the caller adds it to one.
     */
    @NonNull
    public static PaywallMain2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because parent.addView is called on it
     * without any check.
     */
    @NonNull
    public static PaywallMain2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate's return value on the layout's own root instead of parent,
        // which bind needs, while a non-null parent still supplies LayoutParams for that root.
        View root = inflater.inflate(R.layout.paywall_main2, parent, false);
        if (attachToParent) {
            // Adding the root here gives the same attached result as letting inflate attach it,
            // without changing which view is returned.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any already inflated copy of paywall_main2; a root that is not a ConstraintLayout
     * throws ClassCastException at the cast below, once the seven lookups before it have
     * succeeded.
     */
    @NonNull
    public static PaywallMain2Binding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by ID.
        int id;
        // Every break leaves this block with id still holding the ID that was not found, skipping
        // the return and falling through to the exception; reaching the return means all lookups
        // succeeded, so no field is ever null.
        missingId: {
            id = R.id.ballon;
            // findChildViewById searches the views below rootView, not rootView itself; its
            // generic result is cast to the declared type on assignment, so a view of another
            // class under this ID throws ClassCastException instead of being reported as missing.
            TextView ballon = ViewBindings.findChildViewById(rootView, id);
            if (ballon == null) {
                break missingId;
            }

            id = R.id.btn_close;
            // Example: if only btn_close is absent, ballon is found, id becomes R.id.btn_close,
            // this check breaks, and the exception message ends with the resource name of
            // btn_close.
            RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btn_monthly;
            ConstraintLayout btnMonthly = ViewBindings.findChildViewById(rootView, id);
            if (btnMonthly == null) {
                break missingId;
            }

            id = R.id.btn_subscribe;
            Button btnSubscribe = ViewBindings.findChildViewById(rootView, id);
            if (btnSubscribe == null) {
                break missingId;
            }

            id = R.id.btn_yearly;
            ConstraintLayout btnYearly = ViewBindings.findChildViewById(rootView, id);
            if (btnYearly == null) {
                break missingId;
            }

            id = R.id.imageView6;
            ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
            if (imageView6 == null) {
                break missingId;
            }

            id = R.id.layoutBtns;
            ConstraintLayout layoutBtns = ViewBindings.findChildViewById(rootView, id);
            if (layoutBtns == null) {
                break missingId;
            }

            // The root is used directly instead of being searched for, because the child search
            // would not match rootView itself.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = R.id.subscribe_paywall_blur_fragment;
            FrameLayout subscribePaywallBlurFragment = ViewBindings.findChildViewById(rootView, id);
            if (subscribePaywallBlurFragment == null) {
                break missingId;
            }

            id = R.id.subscribe_paywall_progress_bar;
            ProgressBar subscribePaywallProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (subscribePaywallProgressBar == null) {
                break missingId;
            }

            id = R.id.textView11;
            TextView textView11 = ViewBindings.findChildViewById(rootView, id);
            if (textView11 == null) {
                break missingId;
            }

            id = R.id.textView13;
            TextView textView13 = ViewBindings.findChildViewById(rootView, id);
            if (textView13 == null) {
                break missingId;
            }

            id = R.id.textView14;
            TextView textView14 = ViewBindings.findChildViewById(rootView, id);
            if (textView14 == null) {
                break missingId;
            }

            id = R.id.tv_action_info;
            TextView tvActionInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvActionInfo == null) {
                break missingId;
            }

            id = R.id.tv_label_featured;
            TextView tvLabelFeatured = ViewBindings.findChildViewById(rootView, id);
            if (tvLabelFeatured == null) {
                break missingId;
            }

            id = R.id.tv_label_featured_ex;
            TextView tvLabelFeaturedEx = ViewBindings.findChildViewById(rootView, id);
            if (tvLabelFeaturedEx == null) {
                break missingId;
            }

            id = R.id.tv_price_monthly;
            TextView tvPriceMonthly = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceMonthly == null) {
                break missingId;
            }

            id = R.id.tv_price_per_month;
            TextView tvPricePerMonth = ViewBindings.findChildViewById(rootView, id);
            if (tvPricePerMonth == null) {
                break missingId;
            }

            id = R.id.tv_price_yearly;
            TextView tvPriceYearly = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceYearly == null) {
                break missingId;
            }

            id = R.id.tv_privacy_policy;
            TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.tv_terms;
            TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
            if (tvTerms == null) {
                break missingId;
            }

            id = R.id.tv_terms_and;
            TextView tvTermsAnd = ViewBindings.findChildViewById(rootView, id);
            if (tvTermsAnd == null) {
                break missingId;
            }

            id = R.id.tv_terms_of;
            TextView tvTermsOf = ViewBindings.findChildViewById(rootView, id);
            if (tvTermsOf == null) {
                break missingId;
            }

            id = R.id.tv_year_info;
            TextView tvYearInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvYearInfo == null) {
                break missingId;
            }

            id = R.id.view2;
            View view2 = ViewBindings.findChildViewById(rootView, id);
            if (view2 == null) {
                break missingId;
            }

            id = R.id.view_pager_count_dots;
            LinearLayout viewPagerCountDots = ViewBindings.findChildViewById(rootView, id);
            if (viewPagerCountDots == null) {
                break missingId;
            }

            id = R.id.viewpager;
            ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
            if (viewpager == null) {
                break missingId;
            }

            // The root goes in twice, as rootView and as main, which is what keeps getRoot and
            // main the same object.
            return new PaywallMain2Binding((ConstraintLayout) rootView, ballon, btnClose,
                    btnMonthly, btnSubscribe, btnYearly, imageView6, layoutBtns, main,
                    subscribePaywallBlurFragment, subscribePaywallProgressBar, textView11,
                    textView13, textView14, tvActionInfo, tvLabelFeatured, tvLabelFeaturedEx,
                    tvPriceMonthly, tvPricePerMonth, tvPriceYearly, tvPrivacyPolicy, tvTerms,
                    tvTermsAnd, tvTermsOf, tvYearInfo, view2, viewPagerCountDots, viewpager);
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message;
        // for an ID unknown to these resources it throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null means callers never receive a partly bound object;
        // only the first missing view is named, even if later ones are also absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
