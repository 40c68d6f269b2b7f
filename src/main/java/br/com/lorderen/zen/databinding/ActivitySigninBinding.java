/*
 * Gives typed, non-null access to the views of the sign-in layout: two EditText fields (inputEmail
 * and inputPass), several RelativeLayout, ImageView and TextView references, and a
 * NestedScrollView with its LinearLayout child. inflate builds R.layout.activity_signin and
 * forwards the root to bind, and bind can also be called on an existing tree. bind looks up each
 * id beneath the root in a fixed order and throws for the first absent one; otherwise it hands all
 * views to the private constructor. The root ConstraintLayout is returned by getRoot() and is also
 * stored as main.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

/**
 * The constructor is private and every field is final, so bind is the only source of instances,
 * and each instance is fixed once built.
 */
public final class ActivitySigninBinding implements ViewBinding {
  /**
   * Holds the same object as main, because bind casts the root once for main and again for this
   * field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout btnClose;

  @NonNull
  public final TextView btnCreateAccount;

  @NonNull
  public final ImageView btnFacebookLogin;

  @NonNull
  public final RelativeLayout btnLogin;

  @NonNull
  public final ImageView btnLoginWithOi;

  @NonNull
  public final ImageView btnLoginWithPhone;

  @NonNull
  public final ConstraintLayout btnOtherPartners;

  @NonNull
  public final TextView btnRecoveryPass;

  @NonNull
  public final ImageView iconbtnLogin;

  @NonNull
  public final ImageView iconbtnPartners;

  @NonNull
  public final ImageView iconbtnRecoveryPass;

  @NonNull
  public final EditText inputEmail;

  @NonNull
  public final EditText inputPass;

  @NonNull
  public final ConstraintLayout main;

  /**
   * nsvMain and nsvMainChild are both looked up from the root, not from each other; the search
   * covers all descendants, so the child is found even though it sits inside the scroll view.
   */
  @NonNull
  public final NestedScrollView nsvMain;

  @NonNull
  public final LinearLayout nsvMainChild;

  @NonNull
  public final TextView tvbtnPartners;

  /**
   * Fed only by bind, which has null-checked every argument before the call.
   */
  private ActivitySigninBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout btnClose, @NonNull TextView btnCreateAccount,
      @NonNull ImageView btnFacebookLogin, @NonNull RelativeLayout btnLogin,
      @NonNull ImageView btnLoginWithOi, @NonNull ImageView btnLoginWithPhone,
      @NonNull ConstraintLayout btnOtherPartners, @NonNull TextView btnRecoveryPass,
      @NonNull ImageView iconbtnLogin, @NonNull ImageView iconbtnPartners,
      @NonNull ImageView iconbtnRecoveryPass, @NonNull EditText inputEmail,
      @NonNull EditText inputPass, @NonNull ConstraintLayout main, @NonNull NestedScrollView nsvMain,
      @NonNull LinearLayout nsvMainChild, @NonNull TextView tvbtnPartners) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnCreateAccount = btnCreateAccount;
    this.btnFacebookLogin = btnFacebookLogin;
    this.btnLogin = btnLogin;
    this.btnLoginWithOi = btnLoginWithOi;
    this.btnLoginWithPhone = btnLoginWithPhone;
    this.btnOtherPartners = btnOtherPartners;
    this.btnRecoveryPass = btnRecoveryPass;
    this.iconbtnLogin = iconbtnLogin;
    this.iconbtnPartners = iconbtnPartners;
    this.iconbtnRecoveryPass = iconbtnRecoveryPass;
    this.inputEmail = inputEmail;
    this.inputPass = inputPass;
    this.main = main;
    this.nsvMain = nsvMain;
    this.nsvMainChild = nsvMainChild;
    this.tvbtnPartners = tvbtnPartners;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySigninBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent: the root is created without container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root. With true, inflate would
    // return the parent instead, and that parent would be handed to bind.
    View root = inflater.inflate(R.layout.activity_signin, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because addView is called on
      // it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The tree must have a ConstraintLayout root and contain every listed id. On success, the
   * binding keeps references to those views in the tree, not copies.
   */
  @NonNull
  public static ActivitySigninBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Check order decides the error. A layout missing both btnLogin and tvbtnPartners reports
      // btnLogin, because it is checked earlier.
      id = R.id.btnClose;
      // A view found under this id but of another class fails with ClassCastException on this
      // assignment, rather than with the missing-view error.
      RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnCreateAccount;
      TextView btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.btnFacebookLogin;
      ImageView btnFacebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnFacebookLogin == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      RelativeLayout btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnLoginWithOi;
      ImageView btnLoginWithOi = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginWithOi == null) {
        break missingId;
      }

      id = R.id.btnLoginWithPhone;
      ImageView btnLoginWithPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginWithPhone == null) {
        break missingId;
      }

      id = R.id.btnOtherPartners;
      ConstraintLayout btnOtherPartners = ViewBindings.findChildViewById(rootView, id);
      if (btnOtherPartners == null) {
        break missingId;
      }

      id = R.id.btnRecoveryPass;
      TextView btnRecoveryPass = ViewBindings.findChildViewById(rootView, id);
      if (btnRecoveryPass == null) {
        break missingId;
      }

      id = R.id.iconbtnLogin;
      ImageView iconbtnLogin = ViewBindings.findChildViewById(rootView, id);
      if (iconbtnLogin == null) {
        break missingId;
      }

      id = R.id.iconbtnPartners;
      ImageView iconbtnPartners = ViewBindings.findChildViewById(rootView, id);
      if (iconbtnPartners == null) {
        break missingId;
      }

      id = R.id.iconbtnRecoveryPass;
      ImageView iconbtnRecoveryPass = ViewBindings.findChildViewById(rootView, id);
      if (iconbtnRecoveryPass == null) {
        break missingId;
      }

      id = R.id.inputEmail;
      EditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.inputPass;
      EditText inputPass = ViewBindings.findChildViewById(rootView, id);
      if (inputPass == null) {
        break missingId;
      }

      // main is the root cast directly, so it needs no lookup and can never be reported missing. A
      // root that is not a ConstraintLayout throws ClassCastException here, after the thirteen
      // lookups above have succeeded.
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

      id = R.id.tvbtnPartners;
      TextView tvbtnPartners = ViewBindings.findChildViewById(rootView, id);
      if (tvbtnPartners == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The root is cast again for rootView, so main and
      // getRoot() return the same view.
      return new ActivitySigninBinding((ConstraintLayout) rootView, btnClose, btnCreateAccount,
          btnFacebookLogin, btnLogin, btnLoginWithOi, btnLoginWithPhone, btnOtherPartners,
          btnRecoveryPass, iconbtnLogin, iconbtnPartners, iconbtnRecoveryPass, inputEmail,
          inputPass, main, nsvMain, nsvMainChild, tvbtnPartners);
    }
    // Only reached after a break, so id names the first missing view. For example, a layout
    // without inputPass yields "br.com.lorderen.zen:id/inputPass".
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException carrying the full resource name, not as a
    // resource exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
