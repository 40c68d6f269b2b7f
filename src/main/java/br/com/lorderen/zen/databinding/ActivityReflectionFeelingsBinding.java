/*
 * Wraps one inflated activity_reflection_feelings layout and exposes its views as typed final
 * fields, so callers never do their own id lookups. Both inflate overloads build the view tree
 * from the layout and pass it to bind. bind is the only caller of the private constructor. It
 * fetches each required view under the root in a fixed order, and either builds the object or
 * throws an exception naming the first id it could not find. The root is held twice: as rootView,
 * which getRoot returns, and as the public mainReflectionFeelings field.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
 * Instances are immutable once built: every field is final and is set exactly once by the
 * constructor.
 */
public final class ActivityReflectionFeelingsBinding implements ViewBinding {
  /**
   * The top ConstraintLayout of the inflated layout, returned by getRoot. It is the same object as
   * mainReflectionFeelings.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as RelativeLayout, not Button, because bind assigns the btn_close lookup result to this
   * type. If the layout's element class changes, this type must change too, or the assignment in
   * bind fails with a ClassCastException.
   */
  @NonNull
  public final RelativeLayout btnClose;

  @NonNull
  public final Button btnSaveFeeling;

  @NonNull
  public final Button btnShareReflection;

  @NonNull
  public final ConstraintLayout clDailyReflection;

  @NonNull
  public final ConstraintLayout clEmojiFeelings;

  @NonNull
  public final ConstraintLayout clFeelings;

  @NonNull
  public final ConstraintLayout clNsvMain;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final EditText edtFeelingReason;

  /**
   * flVeryBad, flBad, flOk, flWell and flVeryWell each share a suffix with one selected-aura
   * ImageView, one balloon TextView and one balloon View below. A change to one of these suffix
   * groups usually touches four fields, four lookups and four constructor arguments.
   */
  @NonNull
  public final FrameLayout flBad;

  @NonNull
  public final FrameLayout flOk;

  @NonNull
  public final FrameLayout flVeryBad;

  @NonNull
  public final FrameLayout flVeryWell;

  @NonNull
  public final FrameLayout flWell;

  @NonNull
  public final ImageView ivBadSelectedAura;

  @NonNull
  public final ImageView ivOkSelectedAura;

  @NonNull
  public final ImageView ivQuotationMark;

  @NonNull
  public final ImageView ivReflectionFeelingsBg;

  @NonNull
  public final ImageView ivVeryBadSelectedAura;

  @NonNull
  public final ImageView ivVeryWellSelectedAura;

  @NonNull
  public final ImageView ivWellSelectedAura;

  /**
   * Not looked up by id: bind sets it to the root view itself, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout mainReflectionFeelings;

  @NonNull
  public final NestedScrollView nsvFeelings;

  @NonNull
  public final TextView tvBadBalloon;

  @NonNull
  public final TextView tvOkBalloon;

  @NonNull
  public final TextView tvQuote;

  @NonNull
  public final TextView tvTitReflexoes;

  @NonNull
  public final TextView tvTitleFeelings;

  @NonNull
  public final TextView tvVeryBadBalloon;

  @NonNull
  public final TextView tvVeryWellBalloon;

  @NonNull
  public final TextView tvWellBalloon;

  @NonNull
  public final View vBadBalloon;

  /**
   * A plain View with no other typed field sharing its suffix. Only its presence under the root is
   * checked.
   */
  @NonNull
  public final View vNsvMask;

  @NonNull
  public final View vOkBalloon;

  @NonNull
  public final View vVeryBadBalloon;

  @NonNull
  public final View vVeryWellBalloon;

  @NonNull
  public final View vWellBalloon;

  /**
   * Stores each argument unchanged. Many parameters share a type: eight ConstraintLayouts, five
   * FrameLayouts, seven ImageViews, eight TextViews and six Views. Two swapped arguments at the
   * call in bind would still compile and would bind fields to the wrong widgets, so the order here
   * and there must match exactly.
   */
  private ActivityReflectionFeelingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout btnClose, @NonNull Button btnSaveFeeling,
      @NonNull Button btnShareReflection, @NonNull ConstraintLayout clDailyReflection,
      @NonNull ConstraintLayout clEmojiFeelings, @NonNull ConstraintLayout clFeelings,
      @NonNull ConstraintLayout clNsvMain, @NonNull ConstraintLayout clTitleBar,
      @NonNull EditText edtFeelingReason, @NonNull FrameLayout flBad, @NonNull FrameLayout flOk,
      @NonNull FrameLayout flVeryBad, @NonNull FrameLayout flVeryWell, @NonNull FrameLayout flWell,
      @NonNull ImageView ivBadSelectedAura, @NonNull ImageView ivOkSelectedAura,
      @NonNull ImageView ivQuotationMark, @NonNull ImageView ivReflectionFeelingsBg,
      @NonNull ImageView ivVeryBadSelectedAura, @NonNull ImageView ivVeryWellSelectedAura,
      @NonNull ImageView ivWellSelectedAura, @NonNull ConstraintLayout mainReflectionFeelings,
      @NonNull NestedScrollView nsvFeelings, @NonNull TextView tvBadBalloon,
      @NonNull TextView tvOkBalloon, @NonNull TextView tvQuote, @NonNull TextView tvTitReflexoes,
      @NonNull TextView tvTitleFeelings, @NonNull TextView tvVeryBadBalloon,
      @NonNull TextView tvVeryWellBalloon, @NonNull TextView tvWellBalloon,
      @NonNull View vBadBalloon, @NonNull View vNsvMask, @NonNull View vOkBalloon,
      @NonNull View vVeryBadBalloon, @NonNull View vVeryWellBalloon, @NonNull View vWellBalloon) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSaveFeeling = btnSaveFeeling;
    this.btnShareReflection = btnShareReflection;
    this.clDailyReflection = clDailyReflection;
    this.clEmojiFeelings = clEmojiFeelings;
    this.clFeelings = clFeelings;
    this.clNsvMain = clNsvMain;
    this.clTitleBar = clTitleBar;
    this.edtFeelingReason = edtFeelingReason;
    this.flBad = flBad;
    this.flOk = flOk;
    this.flVeryBad = flVeryBad;
    this.flVeryWell = flVeryWell;
    this.flWell = flWell;
    this.ivBadSelectedAura = ivBadSelectedAura;
    this.ivOkSelectedAura = ivOkSelectedAura;
    this.ivQuotationMark = ivQuotationMark;
    this.ivReflectionFeelingsBg = ivReflectionFeelingsBg;
    this.ivVeryBadSelectedAura = ivVeryBadSelectedAura;
    this.ivVeryWellSelectedAura = ivVeryWellSelectedAura;
    this.ivWellSelectedAura = ivWellSelectedAura;
    this.mainReflectionFeelings = mainReflectionFeelings;
    this.nsvFeelings = nsvFeelings;
    this.tvBadBalloon = tvBadBalloon;
    this.tvOkBalloon = tvOkBalloon;
    this.tvQuote = tvQuote;
    this.tvTitReflexoes = tvTitReflexoes;
    this.tvTitleFeelings = tvTitleFeelings;
    this.tvVeryBadBalloon = tvVeryBadBalloon;
    this.tvVeryWellBalloon = tvVeryWellBalloon;
    this.tvWellBalloon = tvWellBalloon;
    this.vBadBalloon = vBadBalloon;
    this.vNsvMask = vNsvMask;
    this.vOkBalloon = vOkBalloon;
    this.vVeryBadBalloon = vVeryBadBalloon;
    this.vVeryWellBalloon = vVeryWellBalloon;
    this.vWellBalloon = vWellBalloon;
  }

  /**
   * Returns the same ConstraintLayout that bind received, so getRoot() == mainReflectionFeelings
   * always holds.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The root's layout parameters from the XML are
   * therefore not resolved against any container.
   */
  @NonNull
  public static ActivityReflectionFeelingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or parent.addView throws a
   * NullPointerException after the layout is already inflated.
   */
  @NonNull
  public static ActivityReflectionFeelingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent, but always with attachToRoot false, so the inflater uses it only to build the
    // root's layout params and returns the layout root itself rather than parent. That keeps the
    // view handed to bind the same in both cases.
    View root = inflater.inflate(R.layout.activity_reflection_feelings, parent, false);
    // Attaching is done here, separately, so the returned binding's root is the newly added child,
    // not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout and must contain all 36 id-looked-up views.
   * Otherwise this throws a ClassCastException or a NullPointerException instead of returning.
   */
  @NonNull
  public static ActivityReflectionFeelingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The labeled block has two exits. The success path returns from inside it. Only a break,
    // meaning one lookup came back null, falls through to the error code after the block.
    missingId: {
      // id is assigned before each lookup, so when a break happens it still holds the id that
      // failed. Assigning it after the lookup would make the error name the previous view instead.
      id = R.id.btn_close;
      RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // The checks run in a fixed order and stop at the first miss. For example, if btn_close and
      // btn_save_feeling are found but btn_share_reflection is not, the break happens here with id
      // set to R.id.btn_share_reflection. Any later missing views are not reported.
      id = R.id.btn_save_feeling;
      Button btnSaveFeeling = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveFeeling == null) {
        break missingId;
      }

      id = R.id.btn_share_reflection;
      Button btnShareReflection = ViewBindings.findChildViewById(rootView, id);
      if (btnShareReflection == null) {
        break missingId;
      }

      id = R.id.cl_daily_reflection;
      ConstraintLayout clDailyReflection = ViewBindings.findChildViewById(rootView, id);
      if (clDailyReflection == null) {
        break missingId;
      }

      id = R.id.cl_emoji_feelings;
      ConstraintLayout clEmojiFeelings = ViewBindings.findChildViewById(rootView, id);
      if (clEmojiFeelings == null) {
        break missingId;
      }

      id = R.id.cl_feelings;
      ConstraintLayout clFeelings = ViewBindings.findChildViewById(rootView, id);
      if (clFeelings == null) {
        break missingId;
      }

      id = R.id.cl_nsv_main;
      ConstraintLayout clNsvMain = ViewBindings.findChildViewById(rootView, id);
      if (clNsvMain == null) {
        break missingId;
      }

      id = R.id.cl_title_bar;
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.edt_feeling_reason;
      EditText edtFeelingReason = ViewBindings.findChildViewById(rootView, id);
      if (edtFeelingReason == null) {
        break missingId;
      }

      id = R.id.fl_bad;
      FrameLayout flBad = ViewBindings.findChildViewById(rootView, id);
      if (flBad == null) {
        break missingId;
      }

      id = R.id.fl_ok;
      FrameLayout flOk = ViewBindings.findChildViewById(rootView, id);
      if (flOk == null) {
        break missingId;
      }

      id = R.id.fl_very_bad;
      FrameLayout flVeryBad = ViewBindings.findChildViewById(rootView, id);
      if (flVeryBad == null) {
        break missingId;
      }

      id = R.id.fl_very_well;
      FrameLayout flVeryWell = ViewBindings.findChildViewById(rootView, id);
      if (flVeryWell == null) {
        break missingId;
      }

      id = R.id.fl_well;
      FrameLayout flWell = ViewBindings.findChildViewById(rootView, id);
      if (flWell == null) {
        break missingId;
      }

      id = R.id.iv_bad_selected_aura;
      ImageView ivBadSelectedAura = ViewBindings.findChildViewById(rootView, id);
      if (ivBadSelectedAura == null) {
        break missingId;
      }

      id = R.id.iv_ok_selected_aura;
      ImageView ivOkSelectedAura = ViewBindings.findChildViewById(rootView, id);
      if (ivOkSelectedAura == null) {
        break missingId;
      }

      id = R.id.iv_quotation_mark;
      ImageView ivQuotationMark = ViewBindings.findChildViewById(rootView, id);
      if (ivQuotationMark == null) {
        break missingId;
      }

      id = R.id.iv_reflection_feelings_bg;
      ImageView ivReflectionFeelingsBg = ViewBindings.findChildViewById(rootView, id);
      if (ivReflectionFeelingsBg == null) {
        break missingId;
      }

      id = R.id.iv_very_bad_selected_aura;
      ImageView ivVeryBadSelectedAura = ViewBindings.findChildViewById(rootView, id);
      if (ivVeryBadSelectedAura == null) {
        break missingId;
      }

      id = R.id.iv_very_well_selected_aura;
      ImageView ivVeryWellSelectedAura = ViewBindings.findChildViewById(rootView, id);
      if (ivVeryWellSelectedAura == null) {
        break missingId;
      }

      id = R.id.iv_well_selected_aura;
      ImageView ivWellSelectedAura = ViewBindings.findChildViewById(rootView, id);
      if (ivWellSelectedAura == null) {
        break missingId;
      }

      // This cast is not checked against null. If the root is not a ConstraintLayout, it throws a
      // ClassCastException here, after the twenty earlier lookups have passed, and the missing-id
      // message is never produced.
      ConstraintLayout mainReflectionFeelings = (ConstraintLayout) rootView;

      id = R.id.nsv_feelings;
      NestedScrollView nsvFeelings = ViewBindings.findChildViewById(rootView, id);
      if (nsvFeelings == null) {
        break missingId;
      }

      id = R.id.tv_bad_balloon;
      TextView tvBadBalloon = ViewBindings.findChildViewById(rootView, id);
      if (tvBadBalloon == null) {
        break missingId;
      }

      id = R.id.tv_ok_balloon;
      TextView tvOkBalloon = ViewBindings.findChildViewById(rootView, id);
      if (tvOkBalloon == null) {
        break missingId;
      }

      id = R.id.tv_quote;
      TextView tvQuote = ViewBindings.findChildViewById(rootView, id);
      if (tvQuote == null) {
        break missingId;
      }

      id = R.id.tv_tit_reflexoes;
      TextView tvTitReflexoes = ViewBindings.findChildViewById(rootView, id);
      if (tvTitReflexoes == null) {
        break missingId;
      }

      id = R.id.tv_title_feelings;
      TextView tvTitleFeelings = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleFeelings == null) {
        break missingId;
      }

      id = R.id.tv_very_bad_balloon;
      TextView tvVeryBadBalloon = ViewBindings.findChildViewById(rootView, id);
      if (tvVeryBadBalloon == null) {
        break missingId;
      }

      id = R.id.tv_very_well_balloon;
      TextView tvVeryWellBalloon = ViewBindings.findChildViewById(rootView, id);
      if (tvVeryWellBalloon == null) {
        break missingId;
      }

      id = R.id.tv_well_balloon;
      TextView tvWellBalloon = ViewBindings.findChildViewById(rootView, id);
      if (tvWellBalloon == null) {
        break missingId;
      }

      id = R.id.v_bad_balloon;
      View vBadBalloon = ViewBindings.findChildViewById(rootView, id);
      if (vBadBalloon == null) {
        break missingId;
      }

      id = R.id.v_nsv_mask;
      View vNsvMask = ViewBindings.findChildViewById(rootView, id);
      if (vNsvMask == null) {
        break missingId;
      }

      id = R.id.v_ok_balloon;
      View vOkBalloon = ViewBindings.findChildViewById(rootView, id);
      if (vOkBalloon == null) {
        break missingId;
      }

      id = R.id.v_very_bad_balloon;
      View vVeryBadBalloon = ViewBindings.findChildViewById(rootView, id);
      if (vVeryBadBalloon == null) {
        break missingId;
      }

      id = R.id.v_very_well_balloon;
      View vVeryWellBalloon = ViewBindings.findChildViewById(rootView, id);
      if (vVeryWellBalloon == null) {
        break missingId;
      }

      id = R.id.v_well_balloon;
      View vWellBalloon = ViewBindings.findChildViewById(rootView, id);
      if (vWellBalloon == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly, with rootView cast to
      // ConstraintLayout for the private field.
      return new ActivityReflectionFeelingsBinding((ConstraintLayout) rootView, btnClose,
          btnSaveFeeling, btnShareReflection, clDailyReflection, clEmojiFeelings, clFeelings,
          clNsvMain, clTitleBar, edtFeelingReason, flBad, flOk, flVeryBad, flVeryWell, flWell,
          ivBadSelectedAura, ivOkSelectedAura, ivQuotationMark, ivReflectionFeelingsBg,
          ivVeryBadSelectedAura, ivVeryWellSelectedAura, ivWellSelectedAura, mainReflectionFeelings,
          nsvFeelings, tvBadBalloon, tvOkBalloon, tvQuote, tvTitReflexoes, tvTitleFeelings,
          tvVeryBadBalloon, tvVeryWellBalloon, tvWellBalloon, vBadBalloon, vNsvMask, vOkBalloon,
          vVeryBadBalloon, vVeryWellBalloon, vWellBalloon);
    }
    // Turns the failing int id back into its full resource name (package:type/entry) so the
    // message is readable. getResourceName throws Resources.NotFoundException if the id is not a
    // known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing view as a NullPointerException whose message ends with that resource
    // name, so a missing btn_share_reflection shows up as …/btn_share_reflection.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
