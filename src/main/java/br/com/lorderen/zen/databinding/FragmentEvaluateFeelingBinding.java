/*
 * Binds the views of the fragment_evaluate_feeling layout to typed fields, working the same way as
 * the customer support binding. Both inflate methods inflate a detached tree, optionally add the
 * root to a parent, and finish in bind. bind finds sixteen child views by id in a fixed order and
 * throws on the first one that is absent. One field, clEvaluateFeelingMain, is not looked up at
 * all: it is the root itself.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

import eightbitlab.com.blurview.BlurView;

/**
 * Instances come only from bind, and each public field is final and refers into the tree returned
 * by getRoot.
 */
public final class FragmentEvaluateFeelingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View anchor;

  @NonNull
  public final BlurView blurTabs;

  @NonNull
  public final RelativeLayout btnClose;

  @NonNull
  public final Button btnSaveEvaluateFeeling;

  @NonNull
  public final ConstraintLayout clBottomSheet;

  /**
   * Refers to the same object as rootView, so any change made through it is a change to the root
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clEvaluateFeelingMain;

  @NonNull
  public final ConstraintLayout clRecyclerview;

  @NonNull
  public final ConstraintLayout clSeekbarLabels;

  @NonNull
  public final NestedScrollView nscEvaluateFeeling;

  @NonNull
  public final SeekBar seekBEvaluateFeeling;

  @NonNull
  public final TextView tvEvaluateFeelingSubtitle;

  @NonNull
  public final TextView tvEvaluateFeelingTitle;

  @NonNull
  public final TextView tvMaxFeelingLabel;

  @NonNull
  public final TextView tvMinFeelingLabel;

  @NonNull
  public final View vLayoutMask;

  @NonNull
  public final View vMaxFeelingLabelDivider;

  @NonNull
  public final View vMinFeelingLabelDivider;

  /**
   * Four View, four TextView and five ConstraintLayout parameters sit side by side, so a swap
   * would still compile; the order here must match the call in bind exactly.
   */
  private FragmentEvaluateFeelingBinding(@NonNull ConstraintLayout rootView, @NonNull View anchor,
      @NonNull BlurView blurTabs, @NonNull RelativeLayout btnClose,
      @NonNull Button btnSaveEvaluateFeeling, @NonNull ConstraintLayout clBottomSheet,
      @NonNull ConstraintLayout clEvaluateFeelingMain, @NonNull ConstraintLayout clRecyclerview,
      @NonNull ConstraintLayout clSeekbarLabels, @NonNull NestedScrollView nscEvaluateFeeling,
      @NonNull SeekBar seekBEvaluateFeeling, @NonNull TextView tvEvaluateFeelingSubtitle,
      @NonNull TextView tvEvaluateFeelingTitle, @NonNull TextView tvMaxFeelingLabel,
      @NonNull TextView tvMinFeelingLabel, @NonNull View vLayoutMask,
      @NonNull View vMaxFeelingLabelDivider, @NonNull View vMinFeelingLabelDivider) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.blurTabs = blurTabs;
    this.btnClose = btnClose;
    this.btnSaveEvaluateFeeling = btnSaveEvaluateFeeling;
    this.clBottomSheet = clBottomSheet;
    this.clEvaluateFeelingMain = clEvaluateFeelingMain;
    this.clRecyclerview = clRecyclerview;
    this.clSeekbarLabels = clSeekbarLabels;
    this.nscEvaluateFeeling = nscEvaluateFeeling;
    this.seekBEvaluateFeeling = seekBEvaluateFeeling;
    this.tvEvaluateFeelingSubtitle = tvEvaluateFeelingSubtitle;
    this.tvEvaluateFeelingTitle = tvEvaluateFeelingTitle;
    this.tvMaxFeelingLabel = tvMaxFeelingLabel;
    this.tvMinFeelingLabel = tvMinFeelingLabel;
    this.vLayoutMask = vLayoutMask;
    this.vMaxFeelingLabelDivider = vMaxFeelingLabelDivider;
    this.vMinFeelingLabelDivider = vMinFeelingLabelDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root bind was given, which is the same object as clEvaluateFeelingMain.
    return rootView;
  }

  @NonNull
  public static FragmentEvaluateFeelingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching gives a detached tree whose root has no parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEvaluateFeelingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and the parent only shapes the root's layout parameters.
    // If attachment is requested it follows as a separate addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_evaluate_feeling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root already added to parent stays there.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, and its tree must contain all sixteen required ids.
   */
  @NonNull
  public static FragmentEvaluateFeelingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.anchor;
      // Typed as plain View, so any class of view with this id passes. Typed lookups such as the
      // Button below fail with a ClassCastException if the id belongs to a view of another class.
      View anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.blur_tabs;
      BlurView blurTabs = ViewBindings.findChildViewById(rootView, id);
      if (blurTabs == null) {
        break missingId;
      }

      id = R.id.btn_close;
      RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_save_evaluate_feeling;
      Button btnSaveEvaluateFeeling = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveEvaluateFeeling == null) {
        break missingId;
      }

      id = R.id.cl_bottom_sheet;
      ConstraintLayout clBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (clBottomSheet == null) {
        break missingId;
      }

      // The root becomes this field without a lookup and without setting id. If rootView is not a
      // ConstraintLayout, this line throws a ClassCastException rather than the missing-view
      // error, and no later lookup runs.
      ConstraintLayout clEvaluateFeelingMain = (ConstraintLayout) rootView;

      id = R.id.cl_recyclerview;
      ConstraintLayout clRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (clRecyclerview == null) {
        break missingId;
      }

      id = R.id.cl_seekbar_labels;
      ConstraintLayout clSeekbarLabels = ViewBindings.findChildViewById(rootView, id);
      if (clSeekbarLabels == null) {
        break missingId;
      }

      id = R.id.nsc_evaluate_feeling;
      NestedScrollView nscEvaluateFeeling = ViewBindings.findChildViewById(rootView, id);
      if (nscEvaluateFeeling == null) {
        break missingId;
      }

      id = R.id.seekB_evaluate_feeling;
      // For example, if seekB_evaluate_feeling is missing, id stays at R.id.seekB_evaluate_feeling
      // and the seven lookups after it are skipped. The message then names
      // id/seekB_evaluate_feeling.
      SeekBar seekBEvaluateFeeling = ViewBindings.findChildViewById(rootView, id);
      if (seekBEvaluateFeeling == null) {
        break missingId;
      }

      id = R.id.tv_evaluate_feeling_subtitle;
      TextView tvEvaluateFeelingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEvaluateFeelingSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_evaluate_feeling_title;
      TextView tvEvaluateFeelingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEvaluateFeelingTitle == null) {
        break missingId;
      }

      id = R.id.tv_max_feeling_label;
      TextView tvMaxFeelingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxFeelingLabel == null) {
        break missingId;
      }

      id = R.id.tv_min_feeling_label;
      TextView tvMinFeelingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMinFeelingLabel == null) {
        break missingId;
      }

      id = R.id.v_layout_mask;
      View vLayoutMask = ViewBindings.findChildViewById(rootView, id);
      if (vLayoutMask == null) {
        break missingId;
      }

      id = R.id.v_max_feeling_label_divider;
      View vMaxFeelingLabelDivider = ViewBindings.findChildViewById(rootView, id);
      if (vMaxFeelingLabelDivider == null) {
        break missingId;
      }

      id = R.id.v_min_feeling_label_divider;
      View vMinFeelingLabelDivider = ViewBindings.findChildViewById(rootView, id);
      if (vMinFeelingLabelDivider == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed. The root is passed twice, once as rootView
      // and once as clEvaluateFeelingMain.
      return new FragmentEvaluateFeelingBinding((ConstraintLayout) rootView, anchor, blurTabs,
          btnClose, btnSaveEvaluateFeeling, clBottomSheet, clEvaluateFeelingMain, clRecyclerview,
          clSeekbarLabels, nscEvaluateFeeling, seekBEvaluateFeeling, tvEvaluateFeelingSubtitle,
          tvEvaluateFeelingTitle, tvMaxFeelingLabel, tvMinFeelingLabel, vLayoutMask,
          vMaxFeelingLabelDivider, vMinFeelingLabelDivider);
    }
    // Reached only via break missingId. The name comes out as "package:id/name", e.g.
    // "br.com.lorderen.zen:id/anchor".
    String missingId = rootView.getResources().getResourceName(id);
    // Naming the id as it appears in the layout makes a renamed or deleted view easy to trace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
