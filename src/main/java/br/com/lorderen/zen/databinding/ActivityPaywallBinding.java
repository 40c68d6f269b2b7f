/*
 * Wraps the inflated activity_paywall layout and gives typed access to its FrameLayout root. Both
 * inflate paths end in bind, which casts the root.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.lorderen.zen.R;

/**
 * Binds activity_paywall. The root is the container the paywall view is added to.
 */
public final class ActivityPaywallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityPaywallBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false while still passing the parent lets layout params come from the
    // parent. The view is then added by hand only when asked.
    View root = inflater.inflate(R.layout.activity_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaywallBinding bind(@NonNull View rootView) {
    // A root that is not a FrameLayout fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ActivityPaywallBinding((FrameLayout) rootView);
  }
}
