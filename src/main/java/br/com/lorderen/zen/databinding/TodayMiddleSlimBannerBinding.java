/*
 * Gives typed access to the views of the today_middle_slim_banner layout: a card, a clickable-area
 * layout, a rounded image and the root container. The inflate overloads create the tree and pass
 * its root to bind. bind finds the three children by id in order and builds the binding, or throws
 * naming the first id whose lookup returned null. The root container is held both as rootView and
 * as todayMiddleSlimBanner.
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

public final class TodayMiddleSlimBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cvTodayMiddleSlimBanner;

  @NonNull
  public final RelativeLayout hitTodayMiddleSlimBanner;

  @NonNull
  public final RoundedImageView ivTodayMiddleSlimBanner;

  /**
   * Refers to the same ConstraintLayout as rootView; it comes from the root rather than from an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout todayMiddleSlimBanner;

  private TodayMiddleSlimBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cvTodayMiddleSlimBanner,
      @NonNull RelativeLayout hitTodayMiddleSlimBanner,
      @NonNull RoundedImageView ivTodayMiddleSlimBanner,
      @NonNull ConstraintLayout todayMiddleSlimBanner) {
    this.rootView = rootView;
    this.cvTodayMiddleSlimBanner = cvTodayMiddleSlimBanner;
    this.hitTodayMiddleSlimBanner = hitTodayMiddleSlimBanner;
    this.ivTodayMiddleSlimBanner = ivTodayMiddleSlimBanner;
    this.todayMiddleSlimBanner = todayMiddleSlimBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodayMiddleSlimBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, giving a detached root with no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodayMiddleSlimBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below makes the method return the root itself rather
    // than the parent. If attachToParent is true, parent cannot be null.
    View root = inflater.inflate(R.layout.today_middle_slim_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodayMiddleSlimBannerBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run card, hit area, image. The first null result exits this block with id set to
    // that view's id. For example, if the card and hit area exist but the image does not, the
    // message names ivTodayMiddleSlimBanner.
    missingId: {
      id = R.id.cvTodayMiddleSlimBanner;
      MaterialCardView cvTodayMiddleSlimBanner = ViewBindings.findChildViewById(rootView, id);
      if (cvTodayMiddleSlimBanner == null) {
        break missingId;
      }

      id = R.id.hitTodayMiddleSlimBanner;
      RelativeLayout hitTodayMiddleSlimBanner = ViewBindings.findChildViewById(rootView, id);
      if (hitTodayMiddleSlimBanner == null) {
        break missingId;
      }

      id = R.id.ivTodayMiddleSlimBanner;
      RoundedImageView ivTodayMiddleSlimBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivTodayMiddleSlimBanner == null) {
        break missingId;
      }

      // The inflated root must be a ConstraintLayout, or this cast throws.
      ConstraintLayout todayMiddleSlimBanner = (ConstraintLayout) rootView;

      return new TodayMiddleSlimBannerBinding((ConstraintLayout) rootView,
          cvTodayMiddleSlimBanner, hitTodayMiddleSlimBanner, ivTodayMiddleSlimBanner,
          todayMiddleSlimBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
