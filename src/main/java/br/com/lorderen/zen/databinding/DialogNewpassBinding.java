/*
 * Binds dialog_newpass: a LinearLayout root with three EditText fields, a RelativeLayout btnSave,
 * two TextViews and an inner LinearLayout named wrapper. inflate produces the view detached and
 * attaches it only on request, then bind looks up seven children by id in declaration order. The
 * first missing one aborts the lookup and its resource name goes into a NullPointerException, so a
 * binding only exists with every field non-null.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class DialogNewpassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout btnSave;

  @NonNull
  public final EditText inputCurrentPass;

  @NonNull
  public final EditText inputNewPass1;

  @NonNull
  public final EditText inputNewPass2;

  @NonNull
  public final TextView txtSave;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final LinearLayout wrapper;

  /**
   * Private, so every instance passes through the null checks in bind.
   */
  private DialogNewpassBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout btnSave,
      @NonNull EditText inputCurrentPass, @NonNull EditText inputNewPass1,
      @NonNull EditText inputNewPass2, @NonNull TextView txtSave, @NonNull TextView txtTitle,
      @NonNull LinearLayout wrapper) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.inputCurrentPass = inputCurrentPass;
    this.inputNewPass1 = inputNewPass1;
    this.inputNewPass2 = inputNewPass2;
    this.txtSave = txtSave;
    this.txtTitle = txtTitle;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewpassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewpassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent only for its layout params; adding happens by hand
    // because inflating attached would return the parent instead of this root.
    View root = inflater.inflate(R.layout.dialog_newpass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewpassBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, so with inputNewPass1 and wrapper both missing the error
    // names inputNewPass1.
    missingId: {
      id = R.id.btnSave;
      RelativeLayout btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.inputCurrentPass;
      EditText inputCurrentPass = ViewBindings.findChildViewById(rootView, id);
      if (inputCurrentPass == null) {
        break missingId;
      }

      id = R.id.inputNewPass1;
      EditText inputNewPass1 = ViewBindings.findChildViewById(rootView, id);
      if (inputNewPass1 == null) {
        break missingId;
      }

      id = R.id.inputNewPass2;
      EditText inputNewPass2 = ViewBindings.findChildViewById(rootView, id);
      if (inputNewPass2 == null) {
        break missingId;
      }

      id = R.id.txtSave;
      TextView txtSave = ViewBindings.findChildViewById(rootView, id);
      if (txtSave == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.wrapper;
      // wrapper is found among the root's descendants by id; the root itself is never matched by
      // findChildViewById, even though it is also a LinearLayout.
      LinearLayout wrapper = ViewBindings.findChildViewById(rootView, id);
      if (wrapper == null) {
        break missingId;
      }

      return new DialogNewpassBinding((LinearLayout) rootView, btnSave, inputCurrentPass,
          inputNewPass1, inputNewPass2, txtSave, txtTitle, wrapper);
    }
    // Reached only through a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
