/*
 * Inflates or binds a layout whose root is a RelativeLayout and exposes twenty-one child views.
 * They include background, brand and flag images, a back button, and a RelativeLayout paired with
 * a progress bar and a label. There are also code and email inputs, a masked phone input, a nested
 * scroll view with its child, three plain step views, and title and subtitle texts. bind looks
 * every one up by id in field order and stops at the first missing id. No field here refers to the
 * root itself, so all twenty-one must be real descendants of it.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.ui.common.ZenBackButton;

import com.santalu.maskedittext.MaskEditText;

public final class ActivityPartnerMovistarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final ImageView brand;

  @NonNull
  public final ZenBackButton btnBack;

  /**
   * Typed as a RelativeLayout rather than a Button, so only ViewGroup methods are reachable
   * through this field.
   */
  @NonNull
  public final RelativeLayout btnCreateAccount;

  @NonNull
  public final ProgressBar btnCreateAccountProgress;

  @NonNull
  public final TextView btnCreateAccountText;

  @NonNull
  public final TextView code;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final LinearLayout flagLayout;

  @NonNull
  public final EditText inputCode;

  @NonNull
  public final EditText inputEmail;

  /**
   * Typed as the masking library's EditText subclass, so a view with this id must be that class or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaskEditText inputPhone;

  @NonNull
  public final ConstraintLayout layoutPhone;

  /**
   * The layout ids are nsv_main and nsv_main_child; these fields use their camel-case form, so
   * renaming an id in the layout renames the field.
   */
  @NonNull
  public final NestedScrollView nsvMain;

  @NonNull
  public final LinearLayout nsvMainChild;

  @NonNull
  public final RelativeLayout relativeLayout2;

  /**
   * step1 to step3 are typed as plain View, so bind accepts any widget class under these ids and
   * callers get only View methods.
   */
  @NonNull
  public final View step1;

  @NonNull
  public final View step2;

  @NonNull
  public final View step3;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind or the inflate overloads that end in it; it stores
   * references without checks because bind has already rejected every null.
   */
  private ActivityPartnerMovistarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bg,
      @NonNull ImageView brand, @NonNull ZenBackButton btnBack,
      @NonNull RelativeLayout btnCreateAccount, @NonNull ProgressBar btnCreateAccountProgress,
      @NonNull TextView btnCreateAccountText, @NonNull TextView code, @NonNull ImageView flag,
      @NonNull LinearLayout flagLayout, @NonNull EditText inputCode, @NonNull EditText inputEmail,
      @NonNull MaskEditText inputPhone, @NonNull ConstraintLayout layoutPhone,
      @NonNull NestedScrollView nsvMain, @NonNull LinearLayout nsvMainChild,
      @NonNull RelativeLayout relativeLayout2, @NonNull View step1, @NonNull View step2,
      @NonNull View step3, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.bg = bg;
    this.brand = brand;
    this.btnBack = btnBack;
    this.btnCreateAccount = btnCreateAccount;
    this.btnCreateAccountProgress = btnCreateAccountProgress;
    this.btnCreateAccountText = btnCreateAccountText;
    this.code = code;
    this.flag = flag;
    this.flagLayout = flagLayout;
    this.inputCode = inputCode;
    this.inputEmail = inputEmail;
    this.inputPhone = inputPhone;
    this.layoutPhone = layoutPhone;
    this.nsvMain = nsvMain;
    this.nsvMainChild = nsvMainChild;
    this.relativeLayout2 = relativeLayout2;
    this.step1 = step1;
    this.step2 = step2;
    this.step3 = step3;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPartnerMovistarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPartnerMovistarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false lets the parent supply layout params without attaching; addView below attaches only on
    // request, and attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_partner_movistar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPartnerMovistarBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the error.
    int id;
    // Twenty-one lookups run in field order; if the layout lacks both inputEmail and title, id
    // still equals R.id.inputEmail when the block is left, so the message names inputEmail.
    missingId: {
      id = R.id.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.brand;
      ImageView brand = ViewBindings.findChildViewById(rootView, id);
      if (brand == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ZenBackButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCreateAccount;
      RelativeLayout btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.btnCreateAccountProgress;
      ProgressBar btnCreateAccountProgress = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccountProgress == null) {
        break missingId;
      }

      id = R.id.btnCreateAccountText;
      TextView btnCreateAccountText = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccountText == null) {
        break missingId;
      }

      id = R.id.code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.flagLayout;
      LinearLayout flagLayout = ViewBindings.findChildViewById(rootView, id);
      if (flagLayout == null) {
        break missingId;
      }

      id = R.id.inputCode;
      EditText inputCode = ViewBindings.findChildViewById(rootView, id);
      if (inputCode == null) {
        break missingId;
      }

      id = R.id.inputEmail;
      EditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.inputPhone;
      MaskEditText inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.layoutPhone;
      ConstraintLayout layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }

      // Like every other field, this is searched among the root's children, so the root view
      // itself never matches; findChildViewById returns null for a root that is not a ViewGroup.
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

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.step1;
      View step1 = ViewBindings.findChildViewById(rootView, id);
      if (step1 == null) {
        break missingId;
      }

      id = R.id.step2;
      View step2 = ViewBindings.findChildViewById(rootView, id);
      if (step2 == null) {
        break missingId;
      }

      id = R.id.step3;
      View step3 = ViewBindings.findChildViewById(rootView, id);
      if (step3 == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all lookups succeed; a root of another type
      // throws ClassCastException instead of the missing-view error.
      return new ActivityPartnerMovistarBinding((RelativeLayout) rootView, bg, brand, btnBack,
          btnCreateAccount, btnCreateAccountProgress, btnCreateAccountText, code, flag, flagLayout,
          inputCode, inputEmail, inputPhone, layoutPhone, nsvMain, nsvMainChild, relativeLayout2,
          step1, step2, step3, subtitle, title);
    }
    // The exception carries the full resource name, for example package:id/nsv_main for a missing
    // scroll view, which matches the layout id rather than the field name nsvMain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
