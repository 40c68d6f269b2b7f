/*
 * Gives typed access to the views of the today_top_slim_banner layout: a card, a hit-area layout,
 * a rounded image and the root container. The inflate overloads build the tree and pass its root
 * to bind. bind looks up the three children by id in order, then either returns a binding holding
 * them or throws with the resource name of the first one missing. The root is kept as both
 * rootView and todayTopSlimBanner.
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

public final class TodayTopSlimBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cvTodayTopSlimBanner;

  @NonNull
  public final RelativeLayout hitTodayTopSlimBanner;

  @NonNull
  public final RoundedImageView ivTodayTopSlimBanner;

  /**
   * The same ConstraintLayout as rootView, taken from the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout todayTopSlimBanner;

  private TodayTopSlimBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cvTodayTopSlimBanner,
      @NonNull RelativeLayout hitTodayTopSlimBanner,
      @NonNull RoundedImageView ivTodayTopSlimBanner,
      @NonNull ConstraintLayout todayTopSlimBanner) {
    this.rootView = rootView;
    this.cvTodayTopSlimBanner = cvTodayTopSlimBanner;
    this.hitTodayTopSlimBanner = hitTodayTopSlimBanner;
    this.ivTodayTopSlimBanner = ivTodayTopSlimBanner;
    this.todayTopSlimBanner = todayTopSlimBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodayTopSlimBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false yields a root that is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodayTopSlimBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards returns the root instead of the parent. Setting
    // attachToParent to true with a null parent makes addView fail.
    View root = inflater.inflate(R.layout.today_top_slim_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodayTopSlimBannerBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup exits here with id still set to the failing view. For example, with the
    // card present but hitTodayTopSlimBanner absent, the message names the hit area and the image
    // lookup is skipped.
    missingId: {
      id = R.id.cvTodayTopSlimBanner;
      MaterialCardView cvTodayTopSlimBanner = ViewBindings.findChildViewById(rootView, id);
      if (cvTodayTopSlimBanner == null) {
        break missingId;
      }

      id = R.id.hitTodayTopSlimBanner;
      RelativeLayout hitTodayTopSlimBanner = ViewBindings.findChildViewById(rootView, id);
      if (hitTodayTopSlimBanner == null) {
        break missingId;
      }

      id = R.id.ivTodayTopSlimBanner;
      RoundedImageView ivTodayTopSlimBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivTodayTopSlimBanner == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      ConstraintLayout todayTopSlimBanner = (ConstraintLayout) rootView;

      return new TodayTopSlimBannerBinding((ConstraintLayout) rootView, cvTodayTopSlimBanner,
          hitTodayTopSlimBanner, ivTodayTopSlimBanner, todayTopSlimBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
