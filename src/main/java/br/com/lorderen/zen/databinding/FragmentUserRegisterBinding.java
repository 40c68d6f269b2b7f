/*
 * Gives typed, null-checked access to the views of the user register layout, so callers can reach
 * each view without their own lookups. Either inflate overload builds the layout and passes its
 * root to bind. bind resolves every required child by ID in a fixed order and stops at the first
 * one that is absent, throwing a NullPointerException that names its resource. On success the
 * private constructor stores the root and thirty-four view references in final fields, so a
 * binding never changes after it is created. The root must be a ConstraintLayout, because bind
 * casts it.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class FragmentUserRegisterBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot. bind passes this same object again
   * as registerModalMain, so the two always refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind checks every public view field for null before construction, and each field is final, so
   * it can be used without null checks for the binding's lifetime.
   */
  @NonNull
  public final TextView ballon;

  @NonNull
  public final RelativeLayout btnCloseRegisterModal;

  @NonNull
  public final ConstraintLayout clBtnEmailProceedRegister;

  @NonNull
  public final ConstraintLayout clBtnNameProceedRegister;

  @NonNull
  public final ConstraintLayout clBtnProceedToLogin;

  @NonNull
  public final ConstraintLayout clEdtInputName;

  @NonNull
  public final ConstraintLayout clModal;

  @NonNull
  public final ConstraintLayout clModalSecondEmailPromotions;

  @NonNull
  public final ConstraintLayout clRegisterEmail;

  @NonNull
  public final ConstraintLayout clRegisterLogin;

  @NonNull
  public final ConstraintLayout clRegisterName;

  @NonNull
  public final EditText edtInputEmail;

  @NonNull
  public final EditText edtInputLoginEmail;

  @NonNull
  public final EditText edtInputLoginPass;

  @NonNull
  public final EditText edtInputName;

  @NonNull
  public final ImageView ivArrowProceed;

  @NonNull
  public final ImageView ivArrowProceedLogin;

  @NonNull
  public final ImageView ivNameArrowProceed;

  @NonNull
  public final NestedScrollView nsvMain;

  @NonNull
  public final ConstraintLayout nsvMainChild;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This field is not filled by a child lookup. bind fills it with the root view itself, so
   * changing its properties also changes what getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout registerModalMain;

  @NonNull
  public final ConstraintLayout registerSpinner;

  @NonNull
  public final SwitchCompat sbModalSecondEmailPromotions;

  @NonNull
  public final TextView tvEmailProceedRegister;

  @NonNull
  public final TextView tvModalSecondEmailPromotions;

  @NonNull
  public final TextView tvNameProceedRegister;

  @NonNull
  public final TextView tvProceedToLogin;

  @NonNull
  public final TextView tvRegisterModalFirstText;

  @NonNull
  public final TextView tvRegisterModalFirstTitle;

  @NonNull
  public final TextView tvRegisterModalSecondTitle;

  @NonNull
  public final TextView tvRegisterModalThirdRecoverPassword;

  @NonNull
  public final TextView tvRegisterModalThirdText;

  @NonNull
  public final TextView tvRegisterModalThirdTitle;

  /**
   * Being private, bind is the only way to create an instance. It only copies references and
   * performs no checks, relying on bind having already rejected every null. The argument order
   * must match bind's return statement, because many arguments share a type and a swap would still
   * compile.
   */
  private FragmentUserRegisterBinding(@NonNull ConstraintLayout rootView, @NonNull TextView ballon,
      @NonNull RelativeLayout btnCloseRegisterModal,
      @NonNull ConstraintLayout clBtnEmailProceedRegister,
      @NonNull ConstraintLayout clBtnNameProceedRegister,
      @NonNull ConstraintLayout clBtnProceedToLogin, @NonNull ConstraintLayout clEdtInputName,
      @NonNull ConstraintLayout clModal, @NonNull ConstraintLayout clModalSecondEmailPromotions,
      @NonNull ConstraintLayout clRegisterEmail, @NonNull ConstraintLayout clRegisterLogin,
      @NonNull ConstraintLayout clRegisterName, @NonNull EditText edtInputEmail,
      @NonNull EditText edtInputLoginEmail, @NonNull EditText edtInputLoginPass,
      @NonNull EditText edtInputName, @NonNull ImageView ivArrowProceed,
      @NonNull ImageView ivArrowProceedLogin, @NonNull ImageView ivNameArrowProceed,
      @NonNull NestedScrollView nsvMain, @NonNull ConstraintLayout nsvMainChild,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout registerModalMain,
      @NonNull ConstraintLayout registerSpinner,
      @NonNull SwitchCompat sbModalSecondEmailPromotions,
      @NonNull TextView tvEmailProceedRegister,
      @NonNull TextView tvModalSecondEmailPromotions, @NonNull TextView tvNameProceedRegister,
      @NonNull TextView tvProceedToLogin, @NonNull TextView tvRegisterModalFirstText,
      @NonNull TextView tvRegisterModalFirstTitle, @NonNull TextView tvRegisterModalSecondTitle,
      @NonNull TextView tvRegisterModalThirdRecoverPassword,
      @NonNull TextView tvRegisterModalThirdText, @NonNull TextView tvRegisterModalThirdTitle) {
    this.rootView = rootView;
    this.ballon = ballon;
    this.btnCloseRegisterModal = btnCloseRegisterModal;
    this.clBtnEmailProceedRegister = clBtnEmailProceedRegister;
    this.clBtnNameProceedRegister = clBtnNameProceedRegister;
    this.clBtnProceedToLogin = clBtnProceedToLogin;
    this.clEdtInputName = clEdtInputName;
    this.clModal = clModal;
    this.clModalSecondEmailPromotions = clModalSecondEmailPromotions;
    this.clRegisterEmail = clRegisterEmail;
    this.clRegisterLogin = clRegisterLogin;
    this.clRegisterName = clRegisterName;
    this.edtInputEmail = edtInputEmail;
    this.edtInputLoginEmail = edtInputLoginEmail;
    this.edtInputLoginPass = edtInputLoginPass;
    this.edtInputName = edtInputName;
    this.ivArrowProceed = ivArrowProceed;
    this.ivArrowProceedLogin = ivArrowProceedLogin;
    this.ivNameArrowProceed = ivNameArrowProceed;
    this.nsvMain = nsvMain;
    this.nsvMainChild = nsvMainChild;
    this.progressBar = progressBar;
    this.registerModalMain = registerModalMain;
    this.registerSpinner = registerSpinner;
    this.sbModalSecondEmailPromotions = sbModalSecondEmailPromotions;
    this.tvEmailProceedRegister = tvEmailProceedRegister;
    this.tvModalSecondEmailPromotions = tvModalSecondEmailPromotions;
    this.tvNameProceedRegister = tvNameProceedRegister;
    this.tvProceedToLogin = tvProceedToLogin;
    this.tvRegisterModalFirstText = tvRegisterModalFirstText;
    this.tvRegisterModalFirstTitle = tvRegisterModalFirstTitle;
    this.tvRegisterModalSecondTitle = tvRegisterModalSecondTitle;
    this.tvRegisterModalThirdRecoverPassword = tvRegisterModalThirdRecoverPassword;
    this.tvRegisterModalThirdText = tvRegisterModalThirdText;
    this.tvRegisterModalThirdTitle = tvRegisterModalThirdTitle;
  }

  /**
   * Satisfies ViewBinding. The narrower ConstraintLayout return type lets callers use
   * layout-specific methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a detached layout with no container. The root therefore gets no layout params from a
   * parent, and the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentUserRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout against parent and binds it. When attachToParent is true, parent must be
   * non-null, because it receives the new root through addView.
   */
  @NonNull
  public static FragmentUserRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater.inflate returns the parent, not the
    // layout's own root, when it attaches, and bind needs the layout root. The parent argument
    // still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_user_register, parent, false);
    // Adding the view after inflation, rather than during it, keeps root pointing at the layout's
    // top view.
    if (attachToParent) {
      parent.addView(root);
    }
    // If any required child is missing from the inflated layout, bind throws, so inflate either
    // returns a complete binding or fails.
    return bind(root);
  }

  /**
   * Resolves every required view under rootView and builds the binding, or throws a
   * NullPointerException naming the first missing ID. rootView must be a ConstraintLayout, or the
   * casts throw ClassCastException.
   */
  @NonNull
  public static FragmentUserRegisterBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block is the only path to the error lines after it, because the
    // return at its end skips them. At the moment of a break, id holds the ID of the lookup that
    // failed.
    missingId: {
      // Lookups run in the fixed order below and stop at the first null. For example, if both
      // edt_input_email and progress_bar are absent, the block breaks at edt_input_email. Only
      // that ID is reported, and progress_bar is never searched.
      id = R.id.ballon;
      // findChildViewById returns null rather than throwing when the ID is absent, and each null
      // check after a lookup relies on that.
      TextView ballon = ViewBindings.findChildViewById(rootView, id);
      if (ballon == null) {
        break missingId;
      }

      id = R.id.btn_close_register_modal;
      RelativeLayout btnCloseRegisterModal = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseRegisterModal == null) {
        break missingId;
      }

      id = R.id.cl_btn_email_proceed_register;
      ConstraintLayout clBtnEmailProceedRegister = ViewBindings.findChildViewById(rootView, id);
      if (clBtnEmailProceedRegister == null) {
        break missingId;
      }

      id = R.id.cl_btn_name_proceed_register;
      ConstraintLayout clBtnNameProceedRegister = ViewBindings.findChildViewById(rootView, id);
      if (clBtnNameProceedRegister == null) {
        break missingId;
      }

      id = R.id.cl_btn_proceed_to_login;
      ConstraintLayout clBtnProceedToLogin = ViewBindings.findChildViewById(rootView, id);
      if (clBtnProceedToLogin == null) {
        break missingId;
      }

      id = R.id.cl_edt_input_name;
      ConstraintLayout clEdtInputName = ViewBindings.findChildViewById(rootView, id);
      if (clEdtInputName == null) {
        break missingId;
      }

      id = R.id.cl_modal;
      ConstraintLayout clModal = ViewBindings.findChildViewById(rootView, id);
      if (clModal == null) {
        break missingId;
      }

      id = R.id.cl_modal_second_email_promotions;
      ConstraintLayout clModalSecondEmailPromotions = ViewBindings.findChildViewById(rootView, id);
      if (clModalSecondEmailPromotions == null) {
        break missingId;
      }

      id = R.id.cl_register_email;
      ConstraintLayout clRegisterEmail = ViewBindings.findChildViewById(rootView, id);
      if (clRegisterEmail == null) {
        break missingId;
      }

      id = R.id.cl_register_login;
      ConstraintLayout clRegisterLogin = ViewBindings.findChildViewById(rootView, id);
      if (clRegisterLogin == null) {
        break missingId;
      }

      id = R.id.cl_register_name;
      ConstraintLayout clRegisterName = ViewBindings.findChildViewById(rootView, id);
      if (clRegisterName == null) {
        break missingId;
      }

      id = R.id.edt_input_email;
      EditText edtInputEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtInputEmail == null) {
        break missingId;
      }

      id = R.id.edt_input_login_email;
      EditText edtInputLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtInputLoginEmail == null) {
        break missingId;
      }

      id = R.id.edt_input_login_pass;
      EditText edtInputLoginPass = ViewBindings.findChildViewById(rootView, id);
      if (edtInputLoginPass == null) {
        break missingId;
      }

      id = R.id.edt_input_name;
      EditText edtInputName = ViewBindings.findChildViewById(rootView, id);
      if (edtInputName == null) {
        break missingId;
      }

      id = R.id.iv_arrow_proceed;
      ImageView ivArrowProceed = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowProceed == null) {
        break missingId;
      }

      id = R.id.iv_arrow_proceed_login;
      ImageView ivArrowProceedLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowProceedLogin == null) {
        break missingId;
      }

      id = R.id.iv_name_arrow_proceed;
      ImageView ivNameArrowProceed = ViewBindings.findChildViewById(rootView, id);
      if (ivNameArrowProceed == null) {
        break missingId;
      }

      id = R.id.nsv_main;
      NestedScrollView nsvMain = ViewBindings.findChildViewById(rootView, id);
      if (nsvMain == null) {
        break missingId;
      }

      id = R.id.nsv_main_child;
      ConstraintLayout nsvMainChild = ViewBindings.findChildViewById(rootView, id);
      if (nsvMainChild == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This view is the root itself rather than a child, so it is taken by casting and needs no
      // null check. It aliases the rootView field.
      ConstraintLayout registerModalMain = (ConstraintLayout) rootView;

      id = R.id.register_spinner;
      ConstraintLayout registerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (registerSpinner == null) {
        break missingId;
      }

      id = R.id.sb_modal_second_email_promotions;
      SwitchCompat sbModalSecondEmailPromotions = ViewBindings.findChildViewById(rootView, id);
      if (sbModalSecondEmailPromotions == null) {
        break missingId;
      }

      id = R.id.tv_email_proceed_register;
      TextView tvEmailProceedRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailProceedRegister == null) {
        break missingId;
      }

      id = R.id.tv_modal_second_email_promotions;
      TextView tvModalSecondEmailPromotions = ViewBindings.findChildViewById(rootView, id);
      if (tvModalSecondEmailPromotions == null) {
        break missingId;
      }

      id = R.id.tv_name_proceed_register;
      TextView tvNameProceedRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvNameProceedRegister == null) {
        break missingId;
      }

      id = R.id.tv_proceed_to_login;
      TextView tvProceedToLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvProceedToLogin == null) {
        break missingId;
      }

      id = R.id.tv_register_modal_first_text;
      TextView tvRegisterModalFirstText = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterModalFirstText == null) {
        break missingId;
      }

      id = R.id.tv_register_modal_first_title;
      TextView tvRegisterModalFirstTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterModalFirstTitle == null) {
        break missingId;
      }

      id = R.id.tv_register_modal_second_title;
      TextView tvRegisterModalSecondTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterModalSecondTitle == null) {
        break missingId;
      }

      id = R.id.tv_register_modal_third_recover_password;
      TextView tvRegisterModalThirdRecoverPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterModalThirdRecoverPassword == null) {
        break missingId;
      }

      id = R.id.tv_register_modal_third_text;
      TextView tvRegisterModalThirdText = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterModalThirdText == null) {
        break missingId;
      }

      id = R.id.tv_register_modal_third_title;
      TextView tvRegisterModalThirdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterModalThirdTitle == null) {
        break missingId;
      }

      // Reached only after all thirty-three lookups succeed. The root appears twice here, once as
      // rootView and once as registerModalMain.
      return new FragmentUserRegisterBinding((ConstraintLayout) rootView, ballon,
          btnCloseRegisterModal, clBtnEmailProceedRegister, clBtnNameProceedRegister,
          clBtnProceedToLogin, clEdtInputName, clModal, clModalSecondEmailPromotions,
          clRegisterEmail, clRegisterLogin, clRegisterName, edtInputEmail, edtInputLoginEmail,
          edtInputLoginPass, edtInputName, ivArrowProceed, ivArrowProceedLogin, ivNameArrowProceed,
          nsvMain, nsvMainChild, progressBar, registerModalMain, registerSpinner,
          sbModalSecondEmailPromotions, tvEmailProceedRegister, tvModalSecondEmailPromotions,
          tvNameProceedRegister, tvProceedToLogin, tvRegisterModalFirstText,
          tvRegisterModalFirstTitle, tvRegisterModalSecondTitle,
          tvRegisterModalThirdRecoverPassword, tvRegisterModalThirdText, tvRegisterModalThirdTitle);
    }
    // Turns the numeric ID into its full resource name in package:type/entry form, for example one
    // ending in id/progress_bar, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, keeps bind's @NonNull contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
