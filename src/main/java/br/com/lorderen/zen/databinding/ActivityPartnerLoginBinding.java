/*
 * Wraps the activity_partner_login layout in typed view references, with the same
 * inflate-then-bind path as the other bindings. bind checks 17 required child ids in order and
 * throws at the first missing one, naming it. The field main is the root itself, taken by cast
 * rather than lookup, so main and getRoot return the same ConstraintLayout. The private
 * constructor runs only after every lookup succeeds.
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

/**
 * Every public field is final and non-null once bind returns; none can be replaced after
 * construction.
 */
public final class ActivityPartnerLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextView;

  @NonNull
  public final RelativeLayout btnClose;

  @NonNull
  public final RelativeLayout btnLogin;

  @NonNull
  public final TextInputLayout filter;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final EditText input1;

  @NonNull
  public final EditText input2;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final RelativeLayout layoutHide;

  @NonNull
  public final RelativeLayout layoutInput1;

  @NonNull
  public final RelativeLayout layoutInput2;

  @NonNull
  public final ConstraintLayout layoutPartnerInputs;

  /**
   * Holds the same object as the private root. bind fills it by casting rootView, not by
   * searching, so it can never be the view reported as missing.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final NestedScrollView nsvMain;

  @NonNull
  public final LinearLayout nsvMainChild;

  @NonNull
  public final ProgressBar progressBarPartnerLogin;

  @NonNull
  public final ProgressBar progressButton;

  @NonNull
  public final TextView titlebutton;

  /**
   * Private, so bind is the only way in; rootView and main arrive as the same reference.
   */
  private ActivityPartnerLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteTextView, @NonNull RelativeLayout btnClose,
      @NonNull RelativeLayout btnLogin, @NonNull TextInputLayout filter, @NonNull ImageView imageView,
      @NonNull EditText input1, @NonNull EditText input2, @NonNull RelativeLayout layout,
      @NonNull RelativeLayout layoutHide, @NonNull RelativeLayout layoutInput1,
      @NonNull RelativeLayout layoutInput2, @NonNull ConstraintLayout layoutPartnerInputs,
      @NonNull ConstraintLayout main, @NonNull NestedScrollView nsvMain,
      @NonNull LinearLayout nsvMainChild, @NonNull ProgressBar progressBarPartnerLogin,
      @NonNull ProgressBar progressButton, @NonNull TextView titlebutton) {
    this.rootView = rootView;
    this.autoCompleteTextView = autoCompleteTextView;
    this.btnClose = btnClose;
    this.btnLogin = btnLogin;
    this.filter = filter;
    this.imageView = imageView;
    this.input1 = input1;
    this.input2 = input2;
    this.layout = layout;
    this.layoutHide = layoutHide;
    this.layoutInput1 = layoutInput1;
    this.layoutInput2 = layoutInput2;
    this.layoutPartnerInputs = layoutPartnerInputs;
    this.main = main;
    this.nsvMain = nsvMain;
    this.nsvMainChild = nsvMainChild;
    this.progressBarPartnerLogin = progressBarPartnerLogin;
    this.progressButton = progressButton;
    this.titlebutton = titlebutton;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, the type bind casts the root to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPartnerLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ActivityPartnerLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching here would make inflate return parent instead of the layout root, so the root is
    // attached separately below.
    View root = inflater.inflate(R.layout.activity_partner_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing required view stops the method at its lookup; later ids are never checked.
   */
  @NonNull
  public static ActivityPartnerLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Breaking out of this block skips the constructor, and id then holds the id of the lookup
    // that failed.
    missingId: {
      // findChildViewById searches below rootView only. A view of the wrong type throws
      // ClassCastException on assignment instead of breaking out.
      id = R.id.autoCompleteTextView;
      AutoCompleteTextView autoCompleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextView == null) {
        break missingId;
      }

      id = R.id.btnClose;
      RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      RelativeLayout btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.filter;
      TextInputLayout filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.input1;
      EditText input1 = ViewBindings.findChildViewById(rootView, id);
      if (input1 == null) {
        break missingId;
      }

      id = R.id.input2;
      EditText input2 = ViewBindings.findChildViewById(rootView, id);
      if (input2 == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layoutHide;
      RelativeLayout layoutHide = ViewBindings.findChildViewById(rootView, id);
      if (layoutHide == null) {
        break missingId;
      }

      id = R.id.layoutInput1;
      RelativeLayout layoutInput1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutInput1 == null) {
        break missingId;
      }

      id = R.id.layoutInput2;
      RelativeLayout layoutInput2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutInput2 == null) {
        break missingId;
      }

      id = R.id.layoutPartnerInputs;
      ConstraintLayout layoutPartnerInputs = ViewBindings.findChildViewById(rootView, id);
      if (layoutPartnerInputs == null) {
        break missingId;
      }

      // There is no lookup here, so id still holds the layoutPartnerInputs id, which is harmless
      // because this step cannot break out. A root that is not a ConstraintLayout throws
      // ClassCastException here, before the remaining lookups run.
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

      id = R.id.progressBarPartnerLogin;
      ProgressBar progressBarPartnerLogin = ViewBindings.findChildViewById(rootView, id);
      if (progressBarPartnerLogin == null) {
        break missingId;
      }

      id = R.id.progressButton;
      ProgressBar progressButton = ViewBindings.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      id = R.id.titlebutton;
      TextView titlebutton = ViewBindings.findChildViewById(rootView, id);
      if (titlebutton == null) {
        break missingId;
      }

      // The first argument and main are the same cast of rootView, so both fields end up
      // identical.
      return new ActivityPartnerLoginBinding((ConstraintLayout) rootView, autoCompleteTextView,
          btnClose, btnLogin, filter, imageView, input1, input2, layout, layoutHide, layoutInput1,
          layoutInput2, layoutPartnerInputs, main, nsvMain, nsvMainChild, progressBarPartnerLogin,
          progressButton, titlebutton);
    }
    // Reached only through a break, so id is the first missing view's id, turned into its full
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
