/*
 * Wraps the activity_partner_claro layout so callers get typed references to its views instead of
 * repeated id lookups. Both inflate overloads build the view tree and hand its root to bind. bind
 * looks up each of the 24 required child views by id in a fixed order and throws at the first one
 * it cannot find, naming that id. The private constructor runs only when every lookup succeeds, so
 * any instance holds a non-null reference in every field, all taken from that one tree.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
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

import com.google.android.material.textfield.TextInputLayout;
import com.santalu.maskedittext.MaskEditText;

/**
 * All fields are final and set once, so an instance stays tied to the tree it was bound to;
 * binding a different tree needs a new instance.
 */
public final class ActivityPartnerClaroBinding implements ViewBinding {
  /**
   * The layout's root itself, reached only through getRoot; every public field below is a view
   * found beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteClaro;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final ImageView brand;

  @NonNull
  public final RelativeLayout btnClose;

  @NonNull
  public final RelativeLayout btnCreateAccount;

  @NonNull
  public final ProgressBar btnCreateAccountProgress;

  @NonNull
  public final TextView btnCreateAccountText;

  @NonNull
  public final TextView code;

  @NonNull
  public final TextInputLayout filterClaro;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final LinearLayout flagLayout;

  @NonNull
  public final EditText inputCode;

  @NonNull
  public final EditText inputEmail;

  @NonNull
  public final MaskEditText inputPhone;

  /**
   * bind treats this and inputPhone alike: both must be present in the layout, and neither is
   * optional.
   */
  @NonNull
  public final MaskEditText inputPhonePER;

  @NonNull
  public final ConstraintLayout layoutPhone;

  @NonNull
  public final NestedScrollView nsvMain;

  @NonNull
  public final LinearLayout nsvMainChild;

  @NonNull
  public final RelativeLayout relativeLayout2;

  /**
   * step1, step2 and step3 are held as plain View, so callers must cast to reach any
   * widget-specific methods.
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
   * Private, so instances come only from bind after every view has been found; it stores the
   * references without checking them again.
   */
  private ActivityPartnerClaroBinding(@NonNull RelativeLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteClaro, @NonNull ImageView bg,
      @NonNull ImageView brand, @NonNull RelativeLayout btnClose,
      @NonNull RelativeLayout btnCreateAccount, @NonNull ProgressBar btnCreateAccountProgress,
      @NonNull TextView btnCreateAccountText, @NonNull TextView code,
      @NonNull TextInputLayout filterClaro, @NonNull ImageView flag,
      @NonNull LinearLayout flagLayout, @NonNull EditText inputCode, @NonNull EditText inputEmail,
      @NonNull MaskEditText inputPhone, @NonNull MaskEditText inputPhonePER,
      @NonNull ConstraintLayout layoutPhone, @NonNull NestedScrollView nsvMain,
      @NonNull LinearLayout nsvMainChild, @NonNull RelativeLayout relativeLayout2,
      @NonNull View step1, @NonNull View step2, @NonNull View step3, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.autoCompleteClaro = autoCompleteClaro;
    this.bg = bg;
    this.brand = brand;
    this.btnClose = btnClose;
    this.btnCreateAccount = btnCreateAccount;
    this.btnCreateAccountProgress = btnCreateAccountProgress;
    this.btnCreateAccountText = btnCreateAccountText;
    this.code = code;
    this.filterClaro = filterClaro;
    this.flag = flag;
    this.flagLayout = flagLayout;
    this.inputCode = inputCode;
    this.inputEmail = inputEmail;
    this.inputPhone = inputPhone;
    this.inputPhonePER = inputPhonePER;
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

  /**
   * Returns the same RelativeLayout passed to bind, narrowed from the View type that ViewBinding
   * declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPartnerClaroBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params from, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls a method on it.
   */
  @NonNull
  public static ActivityPartnerClaroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from parent while still returning the layout root itself; with true it would return parent,
    // which bind could not use.
    View root = inflater.inflate(R.layout.activity_partner_claro, parent, false);
    if (attachToParent) {
      // Adds the root as parent's last child, keeping the layout params set during inflation.
      parent.addView(root);
    }
    // bind runs after attaching, so if a required view is missing the exception is thrown with the
    // root already inside parent.
    return bind(root);
  }

  /**
   * Expects the root of an inflated activity_partner_claro tree; any tree lacking one of the
   * required ids fails at that lookup.
   */
  @NonNull
  public static ActivityPartnerClaroBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out to the throw below it, and success returns from
    // inside. Reaching the code after the block therefore always means a view was missing.
    missingId: {
      // The lookup order decides which id is reported when several are missing. For example, if
      // both bg and title are absent, bg is named because it is checked second and title last.
      id = R.id.autoCompleteClaro;
      // findChildViewById searches the views under rootView, not rootView itself, and gives null
      // when the id is absent. A view with the id but of the wrong type throws ClassCastException
      // at this assignment.
      AutoCompleteTextView autoCompleteClaro = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteClaro == null) {
        break missingId;
      }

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

      id = R.id.btnClose;
      RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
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

      id = R.id.filterClaro;
      TextInputLayout filterClaro = ViewBindings.findChildViewById(rootView, id);
      if (filterClaro == null) {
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

      id = R.id.inputPhonePER;
      MaskEditText inputPhonePER = ViewBindings.findChildViewById(rootView, id);
      if (inputPhonePER == null) {
        break missingId;
      }

      id = R.id.layoutPhone;
      ConstraintLayout layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }

      // The layout id is nsv_main while the field is nsvMain, so searching the layout for the
      // field name will not find it.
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
      // Any view type passes this lookup because it is held as plain View, so only absence can
      // fail here.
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

      // The root is cast only here, after all 24 lookups succeed. A tree whose root is not a
      // RelativeLayout throws ClassCastException only once every child has been found.
      return new ActivityPartnerClaroBinding((RelativeLayout) rootView, autoCompleteClaro, bg,
          brand, btnClose, btnCreateAccount, btnCreateAccountProgress, btnCreateAccountText, code,
          filterClaro, flag, flagLayout, inputCode, inputEmail, inputPhone, inputPhonePER,
          layoutPhone, nsvMain, nsvMainChild, relativeLayout2, step1, step2, step3, subtitle, title);
    }
    // Only the first missing id is named; later views are not checked. The name is the full
    // resource form, e.g. "br.com.lorderen.zen:id/bg".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers need no try block. A missing view fails at bind time
    // rather than at the first use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
