/*
 * Binds an inflated activity_welcome layout rooted in a NestedScrollView, exposing two buttons,
 * four titles, a dots container and three nested bindings. The three item_paywall views are found
 * like the others, then each is handed to ItemPaywallBinding.bind. Callers therefore reach the
 * inner views through a binding rather than a raw View. bind walks the IDs in declaration order
 * and either builds the whole object or throws for the first missing ID.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

/**
 * Binds activity_welcome: title, review carousel dots, the three premium items and the two buttons.
 */
public final class ActivityWelcomeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnExistedUser;

  @NonNull
  public final Button btnNewUser;

  /**
   * Holds a binding rather than a View; it wraps the view found under R.id.item_paywall1.
   */
  @NonNull
  public final ItemPaywallBinding itemPaywall1;

  @NonNull
  public final ItemPaywallBinding itemPaywall2;

  @NonNull
  public final ItemPaywallBinding itemPaywall3;

  @NonNull
  public final TextView tvFaqTitle;

  @NonNull
  public final TextView tvImpactTitle;

  @NonNull
  public final TextView tvPremiumTitle;

  @NonNull
  public final TextView tvTitleWelcome;

  /**
   * bind only checks that this container exists, not how many children it has.
   */
  @NonNull
  public final LinearLayout viewPagerCountDots;

  private ActivityWelcomeBinding(@NonNull NestedScrollView rootView, @NonNull Button btnExistedUser, @NonNull Button btnNewUser, @NonNull ItemPaywallBinding itemPaywall1, @NonNull ItemPaywallBinding itemPaywall2, @NonNull ItemPaywallBinding itemPaywall3, @NonNull TextView tvFaqTitle, @NonNull TextView tvImpactTitle, @NonNull TextView tvPremiumTitle, @NonNull TextView tvTitleWelcome, @NonNull LinearLayout viewPagerCountDots) {
    this.rootView = rootView;
    this.btnExistedUser = btnExistedUser;
    this.btnNewUser = btnNewUser;
    this.itemPaywall1 = itemPaywall1;
    this.itemPaywall2 = itemPaywall2;
    this.itemPaywall3 = itemPaywall3;
    this.tvFaqTitle = tvFaqTitle;
    this.tvImpactTitle = tvImpactTitle;
    this.tvPremiumTitle = tvPremiumTitle;
    this.tvTitleWelcome = tvTitleWelcome;
    this.viewPagerCountDots = viewPagerCountDots;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach off leaves the decision to the flag below. If
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_existed_user;
      Button btnExistedUser = ViewBindings.findChildViewById(rootView, id);
      if (btnExistedUser == null) {
        break missingId;
      }

      id = R.id.btn_new_user;
      Button btnNewUser = ViewBindings.findChildViewById(rootView, id);
      if (btnNewUser == null) {
        break missingId;
      }

      id = R.id.item_paywall1;
      // Looked up as a plain View; its inner structure is checked only by ItemPaywallBinding.bind
      // in the next step.
      View itemPaywall1 = ViewBindings.findChildViewById(rootView, id);
      if (itemPaywall1 == null) {
        break missingId;
      }
      // If this call throws, the exception propagates from here and the missing-ID handler after
      // the block is skipped.
      ItemPaywallBinding binding_itemPaywall1 = ItemPaywallBinding.bind(itemPaywall1);

      id = R.id.item_paywall2;
      View itemPaywall2 = ViewBindings.findChildViewById(rootView, id);
      if (itemPaywall2 == null) {
        break missingId;
      }
      ItemPaywallBinding binding_itemPaywall2 = ItemPaywallBinding.bind(itemPaywall2);

      id = R.id.item_paywall3;
      View itemPaywall3 = ViewBindings.findChildViewById(rootView, id);
      if (itemPaywall3 == null) {
        break missingId;
      }
      ItemPaywallBinding binding_itemPaywall3 = ItemPaywallBinding.bind(itemPaywall3);

      id = R.id.tv_faq_title;
      TextView tvFaqTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFaqTitle == null) {
        break missingId;
      }

      id = R.id.tv_impact_title;
      TextView tvImpactTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvImpactTitle == null) {
        break missingId;
      }

      id = R.id.tv_premium_title;
      TextView tvPremiumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_welcome;
      TextView tvTitleWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleWelcome == null) {
        break missingId;
      }

      id = R.id.viewPagerCountDots;
      LinearLayout viewPagerCountDots = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerCountDots == null) {
        break missingId;
      }

      // Argument order must match the private constructor's parameters. Several parameters share
      // the TextView or ItemPaywallBinding type, so swapping two would still compile but attach
      // views to the wrong fields.
      return new ActivityWelcomeBinding((NestedScrollView) rootView, btnExistedUser, btnNewUser, binding_itemPaywall1, binding_itemPaywall2, binding_itemPaywall3, tvFaqTitle, tvImpactTitle, tvPremiumTitle, tvTitleWelcome, viewPagerCountDots);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
