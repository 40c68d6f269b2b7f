/*
 * Gives typed access to the views of the today_top_banner layout: a card, a hit-area layout, a
 * rounded image and the root container. Either inflate overload inflates the tree and hands the
 * root to bind. bind resolves the three children by id in a fixed order and returns the binding,
 * or throws with the name of the first id that came back null.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

import com.google.android.material.card.MaterialCardView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class TodayTopBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cvTodayTopBanner;

  @NonNull
  public final RelativeLayout hitTodayTopBanner;

  @NonNull
  public final RoundedImageView ivTodayTopBanner;

  /**
   * Refers to the same object as rootView; it is taken from the root rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout todayTopBanner;

  private TodayTopBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cvTodayTopBanner, @NonNull RelativeLayout hitTodayTopBanner,
      @NonNull RoundedImageView ivTodayTopBanner, @NonNull ConstraintLayout todayTopBanner) {
    this.rootView = rootView;
    this.cvTodayTopBanner = cvTodayTopBanner;
    this.hitTodayTopBanner = hitTodayTopBanner;
    this.ivTodayTopBanner = ivTodayTopBanner;
    this.todayTopBanner = todayTopBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodayTopBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodayTopBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the root as the result, while a non-null parent still shapes its
    // layout params. A true flag requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.today_top_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodayTopBannerBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block leaves id holding the view that failed to resolve. For example,
    // if cvTodayTopBanner is missing, the error names it and the hit area and image are never
    // looked up.
    missingId: {
      id = R.id.cvTodayTopBanner;
      MaterialCardView cvTodayTopBanner = ViewBindings.findChildViewById(rootView, id);
      if (cvTodayTopBanner == null) {
        break missingId;
      }

      id = R.id.hitTodayTopBanner;
      RelativeLayout hitTodayTopBanner = ViewBindings.findChildViewById(rootView, id);
      if (hitTodayTopBanner == null) {
        break missingId;
      }

      id = R.id.ivTodayTopBanner;
      RoundedImageView ivTodayTopBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivTodayTopBanner == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a ConstraintLayout.
      ConstraintLayout todayTopBanner = (ConstraintLayout) rootView;

      return new TodayTopBannerBinding((ConstraintLayout) rootView, cvTodayTopBanner,
          hitTodayTopBanner, ivTodayTopBanner, todayTopBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
