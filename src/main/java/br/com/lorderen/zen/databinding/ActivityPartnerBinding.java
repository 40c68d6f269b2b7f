/*
 * Binds the partner screen layout to typed view references. Either inflate overload builds the
 * tree from R.layout.activity_partner and passes its root to bind, or callers bind a tree they
 * already hold. bind resolves the required children in a fixed order and throws, naming the first
 * absent ID, if any is missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

/**
 * All references are final and assigned once by the private constructor. Only bind reaches that
 * constructor, after confirming each view exists.
 */
public final class ActivityPartnerBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind's cast requires the layout's top view to be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final ImageView brand;

  @NonNull
  public final RelativeLayout btnCreateAccount;

  @NonNull
  public final ProgressBar btnCreateAccountProgress;

  @NonNull
  public final TextView btnCreateAccountText;

  @NonNull
  public final LinearLayout defaultElements;

  @NonNull
  public final TextView email;

  @NonNull
  public final EditText inputPass;

  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final TextView name;

  /**
   * Parameters are positional and several share a type (TextView, RelativeLayout, ImageView).
   * Their order must match the argument list in bind, or views are silently swapped.
   */
  private ActivityPartnerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bg,
      @NonNull ImageView brand, @NonNull RelativeLayout btnCreateAccount,
      @NonNull ProgressBar btnCreateAccountProgress, @NonNull TextView btnCreateAccountText,
      @NonNull LinearLayout defaultElements, @NonNull TextView email, @NonNull EditText inputPass,
      @NonNull RelativeLayout loading, @NonNull TextView name) {
    this.rootView = rootView;
    this.bg = bg;
    this.brand = brand;
    this.btnCreateAccount = btnCreateAccount;
    this.btnCreateAccountProgress = btnCreateAccountProgress;
    this.btnCreateAccountText = btnCreateAccountText;
    this.defaultElements = defaultElements;
    this.email = email;
    this.inputPass = inputPass;
    this.loading = loading;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPartnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPartnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the call returns the new root rather than parent, while parent
    // still supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_partner, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPartnerBinding bind(@NonNull View rootView) {
    // Held outside the labeled block so the failing ID survives the break and reaches the error
    // message.
    int id;
    missingId: {
      // Lookups stop at the first missing view. If bg and name are both absent, only bg is
      // reported.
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

      id = R.id.btnCreateAccount;
      RelativeLayout btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.btnCreateAccount_progress;
      ProgressBar btnCreateAccountProgress = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccountProgress == null) {
        break missingId;
      }

      id = R.id.btnCreateAccount_text;
      TextView btnCreateAccountText = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccountText == null) {
        break missingId;
      }

      id = R.id.defaultElements;
      LinearLayout defaultElements = ViewBindings.findChildViewById(rootView, id);
      if (defaultElements == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      // EditText is required here, so a plain TextView under this ID throws ClassCastException.
      // The email lookup takes a TextView, which also accepts an EditText.
      id = R.id.inputPass;
      EditText inputPass = ViewBindings.findChildViewById(rootView, id);
      if (inputPass == null) {
        break missingId;
      }

      id = R.id.loading;
      RelativeLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Only reached once all ten lookups succeed. The cast fails if rootView is not a
      // RelativeLayout.
      return new ActivityPartnerBinding((RelativeLayout) rootView, bg, brand, btnCreateAccount,
          btnCreateAccountProgress, btnCreateAccountText, defaultElements, email, inputPass,
          loading, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message reads like "Missing required view with ID: br.com.lorderen.zen:id/email".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
