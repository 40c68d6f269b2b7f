/*
 * Binds a layout whose ConstraintLayout root holds two required TextViews. bind takes the root
 * itself as clZenreferralRemainingDays by casting it. It then looks up the two text views in order
 * and throws a NullPointerException naming the first one that is absent. The inflate overloads
 * create the layout, optionally add it to a parent, and route through bind.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class IncludeBtnZenreferralRemainingDaysBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Aliases the root, because bind passes the same cast view for both this field and rootView.
   */
  @NonNull
  public final ConstraintLayout clZenreferralRemainingDays;

  @NonNull
  public final TextView tvRemainingDaysAmmount;

  @NonNull
  public final TextView tvRemainingDaysLabel;

  private IncludeBtnZenreferralRemainingDaysBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clZenreferralRemainingDays,
      @NonNull TextView tvRemainingDaysAmmount, @NonNull TextView tvRemainingDaysLabel) {
    this.rootView = rootView;
    this.clZenreferralRemainingDays = clZenreferralRemainingDays;
    this.tvRemainingDaysAmmount = tvRemainingDaysAmmount;
    this.tvRemainingDaysLabel = tvRemainingDaysLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBtnZenreferralRemainingDaysBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBtnZenreferralRemainingDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's root instead of the parent. When
    // attaching is requested, it is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.include_btn_zenreferral_remaining_days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBtnZenreferralRemainingDaysBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of another type fails with ClassCastException
    // even if both children are present.
    ConstraintLayout clZenreferralRemainingDays = (ConstraintLayout) rootView;

    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // If both text views are missing, only tv_remaining_days_ammount is reported, because the
    // block breaks at the first null.
    missingId: {
      id = R.id.tv_remaining_days_ammount;
      TextView tvRemainingDaysAmmount = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingDaysAmmount == null) {
        break missingId;
      }

      id = R.id.tv_remaining_days_label;
      TextView tvRemainingDaysLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingDaysLabel == null) {
        break missingId;
      }

      return new IncludeBtnZenreferralRemainingDaysBinding((ConstraintLayout) rootView,
          clZenreferralRemainingDays, tvRemainingDaysAmmount, tvRemainingDaysLabel);
    }
    // Converts the failing numeric ID into its resource name, so the exception message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
