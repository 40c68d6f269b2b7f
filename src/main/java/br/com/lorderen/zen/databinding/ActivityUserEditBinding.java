/*
 * Builds a typed holder over an inflated activity_user_edit layout: four text fields, two
 * LinearLayout rows and one TextView-typed sign-out view, all under a ConstraintLayout root.
 * Callers get an instance only through inflate or bind. bind checks the seven IDs one after
 * another and stops at the first missing one, so the exception reports that ID and the later ones
 * are never examined.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

/**
 * Binds activity_user_edit: the account fields, their edit rows and sign-out.
 */
public final class ActivityUserEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textFirstName;

  @NonNull
  public final TextView textLastName;

  @NonNull
  public final TextView textEmail;

  @NonNull
  public final TextView textUID;

  /**
   * If the layout puts a view that is not a LinearLayout under this ID, the typed assignment in
   * bind throws ClassCastException instead of taking the missing-ID path.
   */
  @NonNull
  public final LinearLayout btnFirstName;

  @NonNull
  public final LinearLayout btnLastName;

  /**
   * Typed as TextView even though its neighbours btnFirstName and btnLastName are LinearLayout
   * rows; bind enforces exactly these types.
   */
  @NonNull
  public final TextView btnSignOut;

  private ActivityUserEditBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textFirstName, @NonNull TextView textLastName, @NonNull TextView textEmail, @NonNull TextView textUID, @NonNull LinearLayout btnFirstName, @NonNull LinearLayout btnLastName, @NonNull TextView btnSignOut) {
    this.rootView = rootView;
    this.textFirstName = textFirstName;
    this.textLastName = textLastName;
    this.textEmail = textEmail;
    this.textUID = textUID;
    this.btnFirstName = btnFirstName;
    this.btnLastName = btnLastName;
    this.btnSignOut = btnSignOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and adding happens on the next lines under the
    // caller's flag. attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_user_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserEditBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. If textEmail and btnSignOut were both absent, id would hold
    // R.id.textEmail when the block is left, and the message would name only that ID.
    missingId: {
      id = R.id.textFirstName;
      TextView textFirstName = ViewBindings.findChildViewById(rootView, id);
      if (textFirstName == null) {
        break missingId;
      }

      id = R.id.textLastName;
      TextView textLastName = ViewBindings.findChildViewById(rootView, id);
      if (textLastName == null) {
        break missingId;
      }

      id = R.id.textEmail;
      TextView textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.textUID;
      TextView textUID = ViewBindings.findChildViewById(rootView, id);
      if (textUID == null) {
        break missingId;
      }

      id = R.id.btnFirstName;
      LinearLayout btnFirstName = ViewBindings.findChildViewById(rootView, id);
      if (btnFirstName == null) {
        break missingId;
      }

      id = R.id.btnLastName;
      LinearLayout btnLastName = ViewBindings.findChildViewById(rootView, id);
      if (btnLastName == null) {
        break missingId;
      }

      id = R.id.btnSignOut;
      TextView btnSignOut = ViewBindings.findChildViewById(rootView, id);
      if (btnSignOut == null) {
        break missingId;
      }

      // Reached only when every one of the seven lookups returned non-null, which is what backs
      // the NonNull fields.
      return new ActivityUserEditBinding((ConstraintLayout) rootView, textFirstName, textLastName, textEmail, textUID, btnFirstName, btnLastName, btnSignOut);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
