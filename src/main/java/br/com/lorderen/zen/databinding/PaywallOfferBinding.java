/*
 * Gives typed access to the views of the paywall_offer layout, whose root must be a
 * ConstraintLayout. Both inflate overloads inflate that layout and pass its root to bind, which
 * can also be called directly on a root inflated elsewhere. bind looks up each required child by
 * resource ID in a fixed order and builds an instance through the private constructor only when
 * every one is found. Otherwise it reports the ID that failed in a NullPointerException. The
 * instance keeps only final view references, and getRoot and the main field return the same root
 * view.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

/**
 * Implements ViewBinding, so getRoot is the entry point for code that handles bindings
 * generically; the constructor sets every public field once.
 */
public final class PaywallOfferBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Capitalized field bound from R.id._offer_paywall_banner_text; it is a TextView and a
     * separate view from the lower-case offerPaywallBannerText, which is a ConstraintLayout with a
     * different ID, so the two names must not be mixed up.
     */
    @NonNull
    public final TextView OfferPaywallBannerText;

    @NonNull
    public final RelativeLayout btnClose;

    @NonNull
    public final Button btnOfferPaywall;

    @NonNull
    public final ConstraintLayout clShareOffer;

    @NonNull
    public final ImageView ivShareIcon;

    /**
     * Filled by casting the root, not by a lookup, so it is always the same object as getRoot().
     */
    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final TextView offerCountDownText;

    @NonNull
    public final TextView offerLabel;

    @NonNull
    public final ImageView offerPaywallBannerImg;

    /**
     * Spelled like OfferPaywallBannerText except for the first letter, but a ConstraintLayout
     * bound from R.id.offer_paywall_banner_text.
     */
    @NonNull
    public final ConstraintLayout offerPaywallBannerText;

    @NonNull
    public final ImageView offerPaywallBg;

    @NonNull
    public final FrameLayout offerPaywallBlurFragment;

    /**
     * A CardView from the androidx cardview library, so card-specific calls such as setRadius are
     * available here.
     */
    @NonNull
    public final CardView offerPaywallCardview;

    @NonNull
    public final ConstraintLayout offerPaywallLayoutCardview;

    @NonNull
    public final TextView offerPaywallPrivacy;

    @NonNull
    public final ProgressBar offerPaywallProgressBar;

    @NonNull
    public final TextView offerPaywallTermsAnd;

    @NonNull
    public final TextView offerPaywallTermsOf;

    @NonNull
    public final TextView offerPaywallTvTerms;

    @NonNull
    public final ImageView offerPaywallZenLogo;

    @NonNull
    public final TextView tvShareOffer;

    /**
     * Private, so every instance comes from bind with all arguments already checked for null; the
     * argument order must match the call at the end of bind, where several same-typed views sit
     * side by side and a swap would still compile.
     */
    private PaywallOfferBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView OfferPaywallBannerText, @NonNull RelativeLayout btnClose,
            @NonNull Button btnOfferPaywall, @NonNull ConstraintLayout clShareOffer,
            @NonNull ImageView ivShareIcon, @NonNull ConstraintLayout main,
            @NonNull TextView offerCountDownText, @NonNull TextView offerLabel,
            @NonNull ImageView offerPaywallBannerImg,
            @NonNull ConstraintLayout offerPaywallBannerText, @NonNull ImageView offerPaywallBg,
            @NonNull FrameLayout offerPaywallBlurFragment, @NonNull CardView offerPaywallCardview,
            @NonNull ConstraintLayout offerPaywallLayoutCardview,
            @NonNull TextView offerPaywallPrivacy, @NonNull ProgressBar offerPaywallProgressBar,
            @NonNull TextView offerPaywallTermsAnd, @NonNull TextView offerPaywallTermsOf,
            @NonNull TextView offerPaywallTvTerms, @NonNull ImageView offerPaywallZenLogo,
            @NonNull TextView tvShareOffer) {
        this.rootView = rootView;
        this.OfferPaywallBannerText = OfferPaywallBannerText;
        this.btnClose = btnClose;
        this.btnOfferPaywall = btnOfferPaywall;
        this.clShareOffer = clShareOffer;
        this.ivShareIcon = ivShareIcon;
        this.main = main;
        this.offerCountDownText = offerCountDownText;
        this.offerLabel = offerLabel;
        this.offerPaywallBannerImg = offerPaywallBannerImg;
        this.offerPaywallBannerText = offerPaywallBannerText;
        this.offerPaywallBg = offerPaywallBg;
        this.offerPaywallBlurFragment = offerPaywallBlurFragment;
        this.offerPaywallCardview = offerPaywallCardview;
        this.offerPaywallLayoutCardview = offerPaywallLayoutCardview;
        this.offerPaywallPrivacy = offerPaywallPrivacy;
        this.offerPaywallProgressBar = offerPaywallProgressBar;
        this.offerPaywallTermsAnd = offerPaywallTermsAnd;
        this.offerPaywallTermsOf = offerPaywallTermsOf;
        this.offerPaywallTvTerms = offerPaywallTvTerms;
        this.offerPaywallZenLogo = offerPaywallZenLogo;
        this.tvShareOffer = tvShareOffer;
    }

    /**
     * Returns the root that bind received; after inflate this is the layout's own root even when a
     * parent was given.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is used, so the root's layout_ attributes produce no LayoutParams until the caller
     * adds it to a container.
     */
    @NonNull
    public static PaywallOfferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, since parent.addView is called without a
     * check.
     */
    @NonNull
    public static PaywallOfferBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the inflated root rather than parent; parent,
        // when given, only supplies LayoutParams at this point.
        View root = inflater.inflate(R.layout.paywall_offer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Usable on any already inflated copy of paywall_offer; the root must be a ConstraintLayout,
     * or the cast below throws ClassCastException once the first five lookups have succeeded.
     */
    @NonNull
    public static PaywallOfferBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by ID.
        int id;
        // A break from any check jumps past the return with id holding the failing ID, which is
        // then reported; only the path with every view found reaches the constructor.
        missingId: {
            id = R.id._offer_paywall_banner_text;
            // findChildViewById searches below rootView; the result is cast to TextView on
            // assignment, so a view of a different class under this ID throws ClassCastException
            // rather than the missing-view error.
            TextView OfferPaywallBannerText = ViewBindings.findChildViewById(rootView, id);
            if (OfferPaywallBannerText == null) {
                break missingId;
            }

            id = R.id.btn_close;
            RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btn_offer_paywall;
            Button btnOfferPaywall = ViewBindings.findChildViewById(rootView, id);
            if (btnOfferPaywall == null) {
                break missingId;
            }

            id = R.id.cl_share_offer;
            ConstraintLayout clShareOffer = ViewBindings.findChildViewById(rootView, id);
            if (clShareOffer == null) {
                break missingId;
            }

            id = R.id.iv_share_icon;
            ImageView ivShareIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivShareIcon == null) {
                break missingId;
            }

            // Taken from the root directly, as the child search does not match rootView itself.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = R.id.offerCountDownText;
            TextView offerCountDownText = ViewBindings.findChildViewById(rootView, id);
            if (offerCountDownText == null) {
                break missingId;
            }

            id = R.id.offer_label;
            TextView offerLabel = ViewBindings.findChildViewById(rootView, id);
            if (offerLabel == null) {
                break missingId;
            }

            id = R.id.offer_paywall_banner_img;
            ImageView offerPaywallBannerImg = ViewBindings.findChildViewById(rootView, id);
            if (offerPaywallBannerImg == null) {
                break missingId;
            }

            id = R.id.offer_paywall_banner_text;
            // Example: with every earlier view present but offer_paywall_banner_text absent, id is
            // R.id.offer_paywall_banner_text here, the break fires, and the message names that ID
            // rather than the similarly spelled _offer_paywall_banner_text found at the start.
            ConstraintLayout offerPaywallBannerText = ViewBindings.findChildViewById(rootView, id);
            if (offerPaywallBannerText == null) {
                break missingId;
            }

            id = R.id.offer_paywall_bg;
            ImageView offerPaywallBg = ViewBindings.findChildViewById(rootView, id);
            if (offerPaywallBg == null) {
                break missingId;
            }

            id = R.id.offer_paywall_blur_fragment;
            FrameLayout offerPaywallBlurFragment = ViewBindings.findChildViewById(rootView, id);
            if (offerPaywallBlurFragment == null) {
                break missingId;
            }

            id = R.id.offer_paywall_cardview;
            CardView offerPaywallCardview = ViewBindings.findChildViewById(rootView, id);
            if (offerPaywallCardview == null) {
                break missingId;
            }

            id = R.id.offer_paywall_layout_cardview;
            ConstraintLayout offerPaywallLayoutCardview = ViewBindings.findChildViewById(rootView, id);
            if (offerPaywallLayoutCardview == null) {
                break missingId;
            }

            id = R.id.offer_paywall_privacy;
            TextView offerPaywallPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (offerPaywallPrivacy == null) {
                break missingId;
            }

            id = R.id.offer_paywall_progress_bar;
            ProgressBar offerPaywallProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (offerPaywallProgressBar == null) {
                break missingId;
            }

            id = R.id.offer_paywall_terms_and;
            TextView offerPaywallTermsAnd = ViewBindings.findChildViewById(rootView, id);
            if (offerPaywallTermsAnd == null) {
                break missingId;
            }

            id = R.id.offer_paywall_terms_of;
            TextView offerPaywallTermsOf = ViewBindings.findChildViewById(rootView, id);
            if (offerPaywallTermsOf == null) {
                break missingId;
            }

            id = R.id.offer_paywall_tv_terms;
            TextView offerPaywallTvTerms = ViewBindings.findChildViewById(rootView, id);
            if (offerPaywallTvTerms == null) {
                break missingId;
            }

            id = R.id.offer_paywall_zen_logo;
            ImageView offerPaywallZenLogo = ViewBindings.findChildViewById(rootView, id);
            if (offerPaywallZenLogo == null) {
                break missingId;
            }

            id = R.id.tv_share_offer;
            TextView tvShareOffer = ViewBindings.findChildViewById(rootView, id);
            if (tvShareOffer == null) {
                break missingId;
            }

            // rootView is passed both as the root and as main, keeping getRoot and main the same
            // object.
            return new PaywallOfferBinding((ConstraintLayout) rootView, OfferPaywallBannerText,
                    btnClose, btnOfferPaywall, clShareOffer, ivShareIcon, main, offerCountDownText,
                    offerLabel, offerPaywallBannerImg, offerPaywallBannerText, offerPaywallBg,
                    offerPaywallBlurFragment, offerPaywallCardview, offerPaywallLayoutCardview,
                    offerPaywallPrivacy, offerPaywallProgressBar, offerPaywallTermsAnd,
                    offerPaywallTermsOf, offerPaywallTvTerms, offerPaywallZenLogo, tvShareOffer);
        }
        // getResourceName maps the numeric ID to its package:type/entry name for the message and
        // throws Resources.NotFoundException if these resources do not know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
