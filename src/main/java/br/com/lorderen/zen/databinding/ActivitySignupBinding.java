/*
 * Binds the views of R.layout.activity_signup: two RelativeLayout containers, four EditText fields
 * in two pairs (inputEmail/inputEmail2 and inputPass/inputPass2), and a NestedScrollView with its
 * LinearLayout child. inflate creates the tree and passes its root to bind. bind resolves each id
 * under the root in order and throws for the first one missing. The root ConstraintLayout is both
 * getRoot() and the main field.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class ActivitySignupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout btnClose;

  @NonNull
  public final RelativeLayout btnCreateAccount;

  @NonNull
  public final EditText inputEmail;

  @NonNull
  public final EditText inputEmail2;

  @NonNull
  public final EditText inputPass;

  @NonNull
  public final EditText inputPass2;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final NestedScrollView nsvMain;

  @NonNull
  public final LinearLayout nsvMainChild;

  /**
   * Private and fed only by bind, which has null-checked every argument.
   */
  private ActivitySignupBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout btnClose, @NonNull RelativeLayout btnCreateAccount,
      @NonNull EditText inputEmail, @NonNull EditText inputEmail2, @NonNull EditText inputPass,
      @NonNull EditText inputPass2, @NonNull ConstraintLayout main,
      @NonNull NestedScrollView nsvMain, @NonNull LinearLayout nsvMainChild) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnCreateAccount = btnCreateAccount;
    this.inputEmail = inputEmail;
    this.inputEmail2 = inputEmail2;
    this.inputPass = inputPass;
    this.inputPass2 = inputPass2;
    this.main = main;
    this.nsvMain = nsvMain;
    this.nsvMainChild = nsvMainChild;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent layout params; the caller must place getRoot()
    // in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects. Attaching,
    // when requested, happens on the next lines instead.
    View root = inflater.inflate(R.layout.activity_signup, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Order matters for the error. With inputEmail and nsv_main both absent, inputEmail is the
      // one reported.
      id = R.id.btnClose;
      // A view of another class under this id fails with ClassCastException here, not with the
      // missing-view error.
      RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnCreateAccount;
      RelativeLayout btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.inputEmail;
      EditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.inputEmail2;
      EditText inputEmail2 = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail2 == null) {
        break missingId;
      }

      id = R.id.inputPass;
      EditText inputPass = ViewBindings.findChildViewById(rootView, id);
      if (inputPass == null) {
        break missingId;
      }

      id = R.id.inputPass2;
      EditText inputPass2 = ViewBindings.findChildViewById(rootView, id);
      if (inputPass2 == null) {
        break missingId;
      }

      // main is the root itself. A root that is not a ConstraintLayout throws ClassCastException
      // here, after six successful lookups.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.nsv_main;
      NestedScrollView nsvMain = ViewBindings.findChildViewById(rootView, id);
      if (nsvMain == null) {
        break missingId;
      }

      id = R.id.nsv_main_child;
      LinearLayout nsvMainChild = ViewBindings.findChildViewById(rootView, id);
      if (nsvMainChild == null) {
        break missingId;
      }

      // rootView and main receive the same root view, so getRoot() and main are one object.
      return new ActivitySignupBinding((ConstraintLayout) rootView, btnClose, btnCreateAccount,
          inputEmail, inputEmail2, inputPass, inputPass2, main, nsvMain, nsvMainChild);
    }
    // For example, a layout missing inputEmail2 gives the message "Missing required view with ID:
    // br.com.lorderen.zen:id/inputEmail2".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, with the full resource name of the first missing id appended
    // to the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
