/*
 * Wraps the inflated activity_partner_oi layout so callers reach its seventeen child views as
 * typed, non-null fields instead of repeated id lookups. Both inflate overloads build the view
 * tree and then hand it to bind. bind is the single place that resolves each id and calls the
 * private constructor. It checks the required views in a fixed order and throws at the first
 * absent id, naming that id's resource, so a returned binding always has every field set. The root
 * must be a RelativeLayout, because bind casts it when constructing the instance.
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

public final class ActivityPartnerOiBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view that bind received, cast to
   * the layout's root type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View rather than a widget subclass, like step1, step2 and step3, so callers
   * needing a subtype must cast it themselves.
   */
  @NonNull
  public final View bg;

  @NonNull
  public final ImageView brand;

  @NonNull
  public final RelativeLayout btnActionOi;

  @NonNull
  public final TextView btnActionOiText;

  @NonNull
  public final RelativeLayout btnClose;

  @NonNull
  public final ProgressBar btnCreateAccountProgress;

  @NonNull
  public final EditText inputOi;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutInputs;

  @NonNull
  public final NestedScrollView nsvMain;

  @NonNull
  public final LinearLayout nsvMainChild;

  @NonNull
  public final LinearLayout pagecontrol;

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
   * Private so that bind is the only way to build an instance; it stores views that bind has
   * already null-checked, without checking them again.
   */
  private ActivityPartnerOiBinding(@NonNull RelativeLayout rootView, @NonNull View bg,
      @NonNull ImageView brand, @NonNull RelativeLayout btnActionOi,
      @NonNull TextView btnActionOiText, @NonNull RelativeLayout btnClose,
      @NonNull ProgressBar btnCreateAccountProgress, @NonNull EditText inputOi,
      @NonNull ConstraintLayout layoutContent, @NonNull RelativeLayout layoutInputs,
      @NonNull NestedScrollView nsvMain, @NonNull LinearLayout nsvMainChild,
      @NonNull LinearLayout pagecontrol, @NonNull View step1, @NonNull View step2,
      @NonNull View step3, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.bg = bg;
    this.brand = brand;
    this.btnActionOi = btnActionOi;
    this.btnActionOiText = btnActionOiText;
    this.btnClose = btnClose;
    this.btnCreateAccountProgress = btnCreateAccountProgress;
    this.inputOi = inputOi;
    this.layoutContent = layoutContent;
    this.layoutInputs = layoutInputs;
    this.nsvMain = nsvMain;
    this.nsvMainChild = nsvMainChild;
    this.pagecontrol = pagecontrol;
    this.step1 = step1;
    this.step2 = step2;
    this.step3 = step3;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view originally passed to bind, letting callers attach or walk the whole
    // hierarchy.
    return rootView;
  }

  @NonNull
  public static ActivityPartnerOiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no container's layout parameters are
    // applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPartnerOiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater create layout parameters suited to
    // the parent without adding the view; the adding is done explicitly below, before bind runs.
    View root = inflater.inflate(R.layout.activity_partner_oi, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPartnerOiBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one leaves the block with its id.
    int id;
    // Every break jumps past the return straight to the throw below, and all lookups share the
    // single id variable, so it holds the id being checked at the moment of failure.
    missingId: {
      id = R.id.bg;
      // The search is scoped to rootView's hierarchy, so each id must belong to this layout.
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.brand;
      ImageView brand = ViewBindings.findChildViewById(rootView, id);
      if (brand == null) {
        break missingId;
      }

      id = R.id.btnActionOi;
      RelativeLayout btnActionOi = ViewBindings.findChildViewById(rootView, id);
      if (btnActionOi == null) {
        break missingId;
      }

      id = R.id.btnActionOiText;
      TextView btnActionOiText = ViewBindings.findChildViewById(rootView, id);
      if (btnActionOiText == null) {
        break missingId;
      }

      id = R.id.btnClose;
      RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnCreateAccountProgress;
      ProgressBar btnCreateAccountProgress = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccountProgress == null) {
        break missingId;
      }

      // Example: if the layout lacks R.id.inputOi, the six lookups before it succeed and this one
      // breaks out. The exception then names inputOi, and later views such as title are never
      // searched.
      id = R.id.inputOi;
      EditText inputOi = ViewBindings.findChildViewById(rootView, id);
      if (inputOi == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutInputs;
      RelativeLayout layoutInputs = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputs == null) {
        break missingId;
      }

      // The resource id is nsv_main while the field is nsvMain; only this lookup ties them
      // together, so renaming the field does not change what is bound.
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

      id = R.id.pagecontrol;
      LinearLayout pagecontrol = ViewBindings.findChildViewById(rootView, id);
      if (pagecontrol == null) {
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

      // The cast requires the layout root to be a RelativeLayout; any other root type fails here
      // with ClassCastException, and only after all seventeen lookups have passed.
      return new ActivityPartnerOiBinding((RelativeLayout) rootView, bg, brand, btnActionOi,
          btnActionOiText, btnClose, btnCreateAccountProgress, inputOi, layoutContent, layoutInputs,
          nsvMain, nsvMainChild, pagecontrol, step1, step2, step3, subtitle, title);
    }
    // getResourceName converts the failing integer id into its full resource name, so the message
    // identifies the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception instead of returning null means callers never receive a partly
    // bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
