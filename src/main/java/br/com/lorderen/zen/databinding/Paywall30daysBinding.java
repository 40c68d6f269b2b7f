/*
 * Binds the paywall_30days layout, whose RelativeLayout root holds two RelativeLayout buttons, two
 * ImageViews and two TextViews. inflate creates the tree and calls bind. bind looks up six
 * children one after another, each required, and stops at the first absent one with a
 * NullPointerException naming it. On success the instance exposes each view as a final field, with
 * main standing for the root.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class Paywall30daysBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as RelativeLayout, so the view with id btnClose must be a RelativeLayout; another class
   * there throws ClassCastException in bind.
   */
  @NonNull
  public final RelativeLayout btnClose;

  @NonNull
  public final RelativeLayout btnSubscribe;

  @NonNull
  public final ImageView imagePaywall;

  /**
   * The same object getRoot returns, not a separate child.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final ImageView paywall30daysTitle;

  @NonNull
  public final TextView paywallTextClock;

  @NonNull
  public final TextView tv30daysprice;

  private Paywall30daysBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout btnClose,
      @NonNull RelativeLayout btnSubscribe, @NonNull ImageView imagePaywall,
      @NonNull RelativeLayout main, @NonNull ImageView paywall30daysTitle,
      @NonNull TextView paywallTextClock, @NonNull TextView tv30daysprice) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSubscribe = btnSubscribe;
    this.imagePaywall = imagePaywall;
    this.main = main;
    this.paywall30daysTitle = paywall30daysTitle;
    this.paywallTextClock = paywallTextClock;
    this.tv30daysprice = tv30daysprice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Paywall30daysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Paywall30daysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root, which bind needs;
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.paywall_30days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Paywall30daysBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Checks run btnClose, btnSubscribe, image_paywall, paywall_30days_title,
      // paywall_text_clock, tv_30daysprice; if both btnSubscribe and tv_30daysprice are missing,
      // only btnSubscribe is named.
      RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, R.id.btnClose);
      if (btnClose == null) {
        id = R.id.btnClose;
        break missingId;
      }

      RelativeLayout btnSubscribe = ViewBindings.findChildViewById(rootView, R.id.btnSubscribe);
      if (btnSubscribe == null) {
        id = R.id.btnSubscribe;
        break missingId;
      }

      ImageView imagePaywall = ViewBindings.findChildViewById(rootView, R.id.image_paywall);
      if (imagePaywall == null) {
        id = R.id.image_paywall;
        break missingId;
      }

      // This cast comes after the first three lookups, so a root that is not a RelativeLayout and
      // also lacks one of those three children reports the missing id instead of throwing
      // ClassCastException.
      RelativeLayout main = (RelativeLayout) rootView;

      ImageView paywall30daysTitle = ViewBindings.findChildViewById(rootView, R.id.paywall_30days_title);
      if (paywall30daysTitle == null) {
        id = R.id.paywall_30days_title;
        break missingId;
      }

      TextView paywallTextClock = ViewBindings.findChildViewById(rootView, R.id.paywall_text_clock);
      if (paywallTextClock == null) {
        id = R.id.paywall_text_clock;
        break missingId;
      }

      TextView tv30daysprice = ViewBindings.findChildViewById(rootView, R.id.tv_30daysprice);
      if (tv30daysprice == null) {
        id = R.id.tv_30daysprice;
        break missingId;
      }

      return new Paywall30daysBinding((RelativeLayout) rootView, btnClose, btnSubscribe,
          imagePaywall, main, paywall30daysTitle, paywallTextClock, tv30daysprice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
