/*
 * Binds the item_email_oi_partner layout, a ConstraintLayout root holding a CheckBox and a
 * TextView. inflate builds the tree and passes it to bind, which finds each required child in
 * order and reports the first one absent. Otherwise it returns an instance with direct references,
 * so callers avoid repeated lookups.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class ItemEmailOiPartnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  /**
   * Holds the same object that getRoot returns, since bind fills it from rootView itself rather
   * than from a lookup.
   */
  @NonNull
  public final ConstraintLayout relativeLayout1;

  @NonNull
  public final TextView textview;

  private ItemEmailOiPartnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkbox, @NonNull ConstraintLayout relativeLayout1,
      @NonNull TextView textview) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.relativeLayout1 = relativeLayout1;
    this.textview = textview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmailOiPartnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmailOiPartnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_email_oi_partner, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmailOiPartnerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Kept as a plain View and cast to CheckBox only when the instance is built, so a child with
      // this id of another class throws ClassCastException there.
      View checkbox = ViewBindings.findChildViewById(rootView, R.id.checkbox);
      if (checkbox == null) {
        id = R.id.checkbox;
        break missingId;
      }

      // This cast runs before the textview lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even if textview is also missing.
      ConstraintLayout relativeLayout1 = (ConstraintLayout) rootView;

      View textview = ViewBindings.findChildViewById(rootView, R.id.textview);
      if (textview == null) {
        id = R.id.textview;
        break missingId;
      }

      return new ItemEmailOiPartnerBinding((ConstraintLayout) rootView, (CheckBox) checkbox,
          relativeLayout1, (TextView) textview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
