/*
 * Binds a layout whose only named view is its own RelativeLayout root. bind therefore performs no
 * child lookups and cannot fail because a view is missing. The inflate overloads build the layout
 * and hand its root to bind.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.lorderen.zen.R;

public final class IncludeBtnSejaPremiumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as the private root, because bind assigns the root view to both fields.
   */
  @NonNull
  public final RelativeLayout btnSejaPremium;

  private IncludeBtnSejaPremiumBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnSejaPremium) {
    this.rootView = rootView;
    this.btnSejaPremium = btnSejaPremium;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBtnSejaPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBtnSejaPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_btn_seja_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBtnSejaPremiumBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would produce a binding
    // whose non-null fields hold null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a RelativeLayout.
    RelativeLayout btnSejaPremium = (RelativeLayout) rootView;

    return new IncludeBtnSejaPremiumBinding((RelativeLayout) rootView, btnSejaPremium);
  }
}
