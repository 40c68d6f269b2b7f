/*
 * Looks up every required child view of the activity_day_zero_offer layout once and keeps them in
 * public final fields, so callers use the fields instead of searching the tree again. The two
 * inflate methods build the view tree from the layout resource and pass its root to bind. bind
 * runs one lookup per field, in a fixed order, and either returns a filled instance or throws for
 * the first view it cannot find. The instance stores its views and never changes them afterwards,
 * so all its state is set at construction.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

/**
 * One instance belongs to one inflated or bound tree. Each field points into that tree, so the
 * fields stay valid only as long as the tree is in use.
 */
public final class ActivityDayZeroOfferBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. It is the same object as the public field main.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout btnClose;

  @NonNull
  public final Button btnOfferD0Buy;

  @NonNull
  public final Button btnOfferD0NoThanks;

  @NonNull
  public final ConstraintLayout clCallAction;

  @NonNull
  public final ConstraintLayout clOfferD0Item0;

  @NonNull
  public final ConstraintLayout clOfferD0Item1;

  @NonNull
  public final ConstraintLayout clOfferD0Item2;

  @NonNull
  public final ConstraintLayout clOfferD0Item3;

  @NonNull
  public final ConstraintLayout clOfferD0Items;

  @NonNull
  public final ConstraintLayout clOfferD0Pricing;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView ivItem0Marker;

  @NonNull
  public final ImageView ivItem1Marker;

  @NonNull
  public final ImageView ivItem2Marker;

  @NonNull
  public final ImageView ivItem3Marker;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llOfferD0Rating;

  /**
   * Not found by ID but taken from the root itself in bind, so main and getRoot always return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final NestedScrollView nsvMain;

  @NonNull
  public final TextView tvCallAction;

  @NonNull
  public final TextView tvCallActionTimer;

  @NonNull
  public final TextView tvItem0;

  @NonNull
  public final TextView tvItem1;

  @NonNull
  public final TextView tvItem2;

  @NonNull
  public final TextView tvItem3;

  @NonNull
  public final TextView tvLabelFeatured;

  @NonNull
  public final TextView tvOfferD0Pricing;

  @NonNull
  public final TextView tvOfferD0TotalReviews;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final TextView tvTermsAnd;

  @NonNull
  public final TextView tvTermsOf;

  /**
   * Private, so bind is the only way to get an instance. It copies the arguments into the fields
   * without checking them, and relies on bind having already rejected any null view.
   */
  private ActivityDayZeroOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout btnClose, @NonNull Button btnOfferD0Buy,
      @NonNull Button btnOfferD0NoThanks, @NonNull ConstraintLayout clCallAction,
      @NonNull ConstraintLayout clOfferD0Item0, @NonNull ConstraintLayout clOfferD0Item1,
      @NonNull ConstraintLayout clOfferD0Item2, @NonNull ConstraintLayout clOfferD0Item3,
      @NonNull ConstraintLayout clOfferD0Items, @NonNull ConstraintLayout clOfferD0Pricing,
      @NonNull FrameLayout frameLayout, @NonNull ImageView ivItem0Marker,
      @NonNull ImageView ivItem1Marker, @NonNull ImageView ivItem2Marker,
      @NonNull ImageView ivItem3Marker, @NonNull ImageView ivLogo,
      @NonNull LinearLayout llOfferD0Rating, @NonNull ConstraintLayout main,
      @NonNull NestedScrollView nsvMain, @NonNull TextView tvCallAction,
      @NonNull TextView tvCallActionTimer, @NonNull TextView tvItem0, @NonNull TextView tvItem1,
      @NonNull TextView tvItem2, @NonNull TextView tvItem3, @NonNull TextView tvLabelFeatured,
      @NonNull TextView tvOfferD0Pricing, @NonNull TextView tvOfferD0TotalReviews,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvTerms, @NonNull TextView tvTermsAnd,
      @NonNull TextView tvTermsOf) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOfferD0Buy = btnOfferD0Buy;
    this.btnOfferD0NoThanks = btnOfferD0NoThanks;
    this.clCallAction = clCallAction;
    this.clOfferD0Item0 = clOfferD0Item0;
    this.clOfferD0Item1 = clOfferD0Item1;
    this.clOfferD0Item2 = clOfferD0Item2;
    this.clOfferD0Item3 = clOfferD0Item3;
    this.clOfferD0Items = clOfferD0Items;
    this.clOfferD0Pricing = clOfferD0Pricing;
    this.frameLayout = frameLayout;
    this.ivItem0Marker = ivItem0Marker;
    this.ivItem1Marker = ivItem1Marker;
    this.ivItem2Marker = ivItem2Marker;
    this.ivItem3Marker = ivItem3Marker;
    this.ivLogo = ivLogo;
    this.llOfferD0Rating = llOfferD0Rating;
    this.main = main;
    this.nsvMain = nsvMain;
    this.tvCallAction = tvCallAction;
    this.tvCallActionTimer = tvCallActionTimer;
    this.tvItem0 = tvItem0;
    this.tvItem1 = tvItem1;
    this.tvItem2 = tvItem2;
    this.tvItem3 = tvItem3;
    this.tvLabelFeatured = tvLabelFeatured;
    this.tvOfferD0Pricing = tvOfferD0Pricing;
    this.tvOfferD0TotalReviews = tvOfferD0TotalReviews;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvTerms = tvTerms;
    this.tvTermsAnd = tvTermsAnd;
    this.tvTermsOf = tvTermsOf;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root as a ConstraintLayout, which is narrower than the View type the
    // ViewBinding interface declares.
    return rootView;
  }

  @NonNull
  public static ActivityDayZeroOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching. The root therefore gets no
    // layout params from a parent, and the caller must add it to a hierarchy, for example with
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDayZeroOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. The false
    // keeps the inflater from attaching it, so that attaching happens in one place below.
    View root = inflater.inflate(R.layout.activity_day_zero_offer, parent, false);
    // If attachToParent is true, parent must not be null, because the addView call on it would
    // throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The tree is complete by now, so bind can find every child whether or not the root was
    // attached.
    return bind(root);
  }

  @NonNull
  public static ActivityDayZeroOfferBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed. The code after the block needs that ID to name the missing view.
    int id;
    // Each failed lookup leaves this block with a break and skips the return at its end. Only a
    // tree that has all the required views reaches the constructor. Lookups run in the order
    // written, so when several views are missing, the first one in this order is the one reported.
    missingId: {
      // id is set before each lookup, never after it, so a break always leaves the ID of the view
      // that was not found.
      id = R.id.btn_close;
      // findChildViewById is generic, so the cast happens on assignment. A view that exists under
      // this ID but has another type throws ClassCastException here instead of breaking out.
      RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_offer_d0_buy;
      Button btnOfferD0Buy = ViewBindings.findChildViewById(rootView, id);
      if (btnOfferD0Buy == null) {
        break missingId;
      }

      id = R.id.btn_offer_d0_no_thanks;
      Button btnOfferD0NoThanks = ViewBindings.findChildViewById(rootView, id);
      if (btnOfferD0NoThanks == null) {
        break missingId;
      }

      id = R.id.cl_call_action;
      ConstraintLayout clCallAction = ViewBindings.findChildViewById(rootView, id);
      if (clCallAction == null) {
        break missingId;
      }

      id = R.id.cl_offer_d0_item_0;
      ConstraintLayout clOfferD0Item0 = ViewBindings.findChildViewById(rootView, id);
      if (clOfferD0Item0 == null) {
        break missingId;
      }

      id = R.id.cl_offer_d0_item_1;
      ConstraintLayout clOfferD0Item1 = ViewBindings.findChildViewById(rootView, id);
      if (clOfferD0Item1 == null) {
        break missingId;
      }

      id = R.id.cl_offer_d0_item_2;
      ConstraintLayout clOfferD0Item2 = ViewBindings.findChildViewById(rootView, id);
      if (clOfferD0Item2 == null) {
        break missingId;
      }

      id = R.id.cl_offer_d0_item_3;
      ConstraintLayout clOfferD0Item3 = ViewBindings.findChildViewById(rootView, id);
      if (clOfferD0Item3 == null) {
        break missingId;
      }

      id = R.id.cl_offer_d0_items;
      ConstraintLayout clOfferD0Items = ViewBindings.findChildViewById(rootView, id);
      if (clOfferD0Items == null) {
        break missingId;
      }

      id = R.id.cl_offer_d0_pricing;
      ConstraintLayout clOfferD0Pricing = ViewBindings.findChildViewById(rootView, id);
      if (clOfferD0Pricing == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.iv_item_0_marker;
      ImageView ivItem0Marker = ViewBindings.findChildViewById(rootView, id);
      if (ivItem0Marker == null) {
        break missingId;
      }

      id = R.id.iv_item_1_marker;
      ImageView ivItem1Marker = ViewBindings.findChildViewById(rootView, id);
      if (ivItem1Marker == null) {
        break missingId;
      }

      id = R.id.iv_item_2_marker;
      ImageView ivItem2Marker = ViewBindings.findChildViewById(rootView, id);
      if (ivItem2Marker == null) {
        break missingId;
      }

      id = R.id.iv_item_3_marker;
      ImageView ivItem3Marker = ViewBindings.findChildViewById(rootView, id);
      if (ivItem3Marker == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ll_offer_d0_rating;
      LinearLayout llOfferD0Rating = ViewBindings.findChildViewById(rootView, id);
      if (llOfferD0Rating == null) {
        break missingId;
      }

      // The root is not searched for. It is cast directly, so bind needs a ConstraintLayout root
      // and throws ClassCastException for any other View. This step cannot fail with a missing ID.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.nsv_main;
      NestedScrollView nsvMain = ViewBindings.findChildViewById(rootView, id);
      if (nsvMain == null) {
        break missingId;
      }

      id = R.id.tv_call_action;
      TextView tvCallAction = ViewBindings.findChildViewById(rootView, id);
      if (tvCallAction == null) {
        break missingId;
      }

      id = R.id.tv_call_action_timer;
      TextView tvCallActionTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvCallActionTimer == null) {
        break missingId;
      }

      id = R.id.tv_item_0;
      TextView tvItem0 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem0 == null) {
        break missingId;
      }

      id = R.id.tv_item_1;
      TextView tvItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem1 == null) {
        break missingId;
      }

      id = R.id.tv_item_2;
      TextView tvItem2 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem2 == null) {
        break missingId;
      }

      id = R.id.tv_item_3;
      TextView tvItem3 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem3 == null) {
        break missingId;
      }

      id = R.id.tv_label_featured;
      TextView tvLabelFeatured = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelFeatured == null) {
        break missingId;
      }

      id = R.id.tv_offer_d0_pricing;
      TextView tvOfferD0Pricing = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferD0Pricing == null) {
        break missingId;
      }

      id = R.id.tv_offer_d0_total_reviews;
      TextView tvOfferD0TotalReviews = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferD0TotalReviews == null) {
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

      // The root is cast once more for the rootView parameter. The constructor therefore gets the
      // same object twice, once as rootView and once as main.
      return new ActivityDayZeroOfferBinding((ConstraintLayout) rootView, btnClose, btnOfferD0Buy,
          btnOfferD0NoThanks, clCallAction, clOfferD0Item0, clOfferD0Item1, clOfferD0Item2,
          clOfferD0Item3, clOfferD0Items, clOfferD0Pricing, frameLayout, ivItem0Marker,
          ivItem1Marker, ivItem2Marker, ivItem3Marker, ivLogo, llOfferD0Rating, main, nsvMain,
          tvCallAction, tvCallActionTimer, tvItem0, tvItem1, tvItem2, tvItem3, tvLabelFeatured,
          tvOfferD0Pricing, tvOfferD0TotalReviews, tvPrivacyPolicy, tvTerms, tvTermsAnd, tvTermsOf);
    }
    // Only reached after a break. For example, if btn_offer_d0_no_thanks is missing, id still
    // holds R.id.btn_offer_d0_no_thanks, and getResourceName turns it into a full name of the form
    // package:id/btn_offer_d0_no_thanks. An ID unknown to these resources would make
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource name, so it reads "Missing required
    // view with ID: " followed by package:id/btn_offer_d0_no_thanks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
