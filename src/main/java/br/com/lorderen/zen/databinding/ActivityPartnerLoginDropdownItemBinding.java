/*
 * Binds activity_partner_login_dropdown_item, whose root is a single TextView, so rootView and
 * textView8 are the same object. bind does no id lookup; it only rejects null and casts the view
 * it is given.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.lorderen.zen.R;

public final class ActivityPartnerLoginDropdownItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textView8;

  private ActivityPartnerLoginDropdownItemBinding(@NonNull TextView rootView,
      @NonNull TextView textView8) {
    this.rootView = rootView;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPartnerLoginDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPartnerLoginDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_partner_login_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPartnerLoginDropdownItemBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, and casting null would succeed. This
    // check is what stops a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the given view is not a TextView.
    TextView textView8 = (TextView) rootView;

    return new ActivityPartnerLoginDropdownItemBinding((TextView) rootView, textView8);
  }
}
