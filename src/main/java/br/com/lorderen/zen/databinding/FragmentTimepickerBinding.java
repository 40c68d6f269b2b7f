/*
 * Binds the fragment_timepicker layout, a ConstraintLayout root holding a BlurView, close and save
 * controls, three RecyclerViews, a title, a divider and a mask view, to public final fields. The
 * inflate methods create the view tree and hand its root to bind. bind checks all eleven child ids
 * in a fixed order and constructs the binding only when each is found; otherwise it throws a
 * NullPointerException naming the first id that is absent.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

import eightbitlab.com.blurview.BlurView;

public final class FragmentTimepickerBinding implements ViewBinding {
  /**
   * Root returned by getRoot, cast by bind from the view it receives.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared with the BlurView class from the eightbitlab blurview library, so the layout must
   * give blur_tabs that class for the cast in bind to pass.
   */
  @NonNull
  public final BlurView blurTabs;

  @NonNull
  public final RelativeLayout btnClose;

  @NonNull
  public final Button btnSaveTimepicker;

  @NonNull
  public final ConstraintLayout clBottomSheet;

  @NonNull
  public final ConstraintLayout clRecyclerview;

  @NonNull
  public final RecyclerView rvVerticalHourPicker;

  @NonNull
  public final RecyclerView rvVerticalMinutePicker;

  @NonNull
  public final RecyclerView rvVerticalPeriod;

  /**
   * Bound as ImageView, matching the type bind assigns it to. A view of any other class under this
   * id fails with ClassCastException in bind.
   */
  @NonNull
  public final ImageView tvDivider;

  @NonNull
  public final TextView tvTimepickerTitle;

  /**
   * Typed as plain View, so any widget carrying v_layout_mask satisfies bind.
   */
  @NonNull
  public final View vLayoutMask;

  /**
   * Private so that only bind creates instances, after all eleven references have passed their
   * null checks.
   */
  private FragmentTimepickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlurView blurTabs, @NonNull RelativeLayout btnClose,
      @NonNull Button btnSaveTimepicker, @NonNull ConstraintLayout clBottomSheet,
      @NonNull ConstraintLayout clRecyclerview, @NonNull RecyclerView rvVerticalHourPicker,
      @NonNull RecyclerView rvVerticalMinutePicker, @NonNull RecyclerView rvVerticalPeriod,
      @NonNull ImageView tvDivider, @NonNull TextView tvTimepickerTitle,
      @NonNull View vLayoutMask) {
    this.rootView = rootView;
    this.blurTabs = blurTabs;
    this.btnClose = btnClose;
    this.btnSaveTimepicker = btnSaveTimepicker;
    this.clBottomSheet = clBottomSheet;
    this.clRecyclerview = clRecyclerview;
    this.rvVerticalHourPicker = rvVerticalHourPicker;
    this.rvVerticalMinutePicker = rvVerticalMinutePicker;
    this.rvVerticalPeriod = rvVerticalPeriod;
    this.tvDivider = tvDivider;
    this.tvTimepickerTitle = tvTimepickerTitle;
    this.vLayoutMask = vLayoutMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent, so the root is neither attached nor given a container to resolve its layout_
   * attributes against.
   */
  @NonNull
  public static FragmentTimepickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so the inflater returns the layout root rather than parent. The
   * optional addView comes before bind, so parent must be non-null when attachToParent is true,
   * and a failed bind leaves the root already attached.
   */
  @NonNull
  public static FragmentTimepickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_timepicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labelled block lets each null lookup jump straight to the throw with id still set. For
   * example, if rv_vertical_minute_picker is missing, the six lookups before it succeed and the
   * exception names rv_vertical_minute_picker, while the three after it are never run.
   */
  @NonNull
  public static FragmentTimepickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.blur_tabs;
      // findChildViewById searches the views beneath rootView and returns null when none has the
      // id.
      BlurView blurTabs = ViewBindings.findChildViewById(rootView, id);
      if (blurTabs == null) {
        break missingId;
      }

      id = R.id.btn_close;
      RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_save_timepicker;
      Button btnSaveTimepicker = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveTimepicker == null) {
        break missingId;
      }

      id = R.id.cl_bottom_sheet;
      ConstraintLayout clBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (clBottomSheet == null) {
        break missingId;
      }

      id = R.id.cl_recyclerview;
      ConstraintLayout clRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (clRecyclerview == null) {
        break missingId;
      }

      id = R.id.rv_vertical_hour_picker;
      RecyclerView rvVerticalHourPicker = ViewBindings.findChildViewById(rootView, id);
      if (rvVerticalHourPicker == null) {
        break missingId;
      }

      id = R.id.rv_vertical_minute_picker;
      RecyclerView rvVerticalMinutePicker = ViewBindings.findChildViewById(rootView, id);
      if (rvVerticalMinutePicker == null) {
        break missingId;
      }

      id = R.id.rv_vertical_period;
      RecyclerView rvVerticalPeriod = ViewBindings.findChildViewById(rootView, id);
      if (rvVerticalPeriod == null) {
        break missingId;
      }

      id = R.id.tv_divider;
      ImageView tvDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvDivider == null) {
        break missingId;
      }

      id = R.id.tv_timepicker_title;
      TextView tvTimepickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimepickerTitle == null) {
        break missingId;
      }

      id = R.id.v_layout_mask;
      View vLayoutMask = ViewBindings.findChildViewById(rootView, id);
      if (vLayoutMask == null) {
        break missingId;
      }

      return new FragmentTimepickerBinding((ConstraintLayout) rootView, blurTabs, btnClose,
          btnSaveTimepicker, clBottomSheet, clRecyclerview, rvVerticalHourPicker,
          rvVerticalMinutePicker, rvVerticalPeriod, tvDivider, tvTimepickerTitle, vLayoutMask);
    }
    // Reached only by a break. getResourceName turns the failed id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
