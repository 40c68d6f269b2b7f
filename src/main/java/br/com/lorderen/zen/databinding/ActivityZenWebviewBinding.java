/*
 * Binds the views of the activity_zen_webview layout to typed final fields, so callers can reach
 * them without repeated id lookups. Each inflate overload inflates the layout and passes the root
 * to bind. bind looks up every required child by id and hands them all to the private constructor,
 * which is why instances come only from these static methods. Once built, the fields never change
 * and all point into the single view tree returned by getRoot.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class ActivityZenWebviewBinding implements ViewBinding {
  /**
   * This is the same object as container. It is kept private and exposed only through getRoot as
   * the layout's root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ballon;

  @NonNull
  public final RelativeLayout btnClose;

  /**
   * This is not a looked-up child: bind fills it with the root itself, so container and getRoot()
   * are the same view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final ConstraintLayout loadingPlayhub;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final ProgressBar spinnerPlayhub;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View view8;

  @NonNull
  public final WebView webview;

  private ActivityZenWebviewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView ballon,
      @NonNull RelativeLayout btnClose, @NonNull ConstraintLayout container,
      @NonNull LinearLayout linearLayout8, @NonNull RelativeLayout loading,
      @NonNull ConstraintLayout loadingPlayhub, @NonNull ScrollView scrollView,
      @NonNull ProgressBar spinner, @NonNull ProgressBar spinnerPlayhub,
      @NonNull Toolbar toolbar, @NonNull View view8, @NonNull WebView webview) {
    this.rootView = rootView;
    this.ballon = ballon;
    this.btnClose = btnClose;
    this.container = container;
    this.linearLayout8 = linearLayout8;
    this.loading = loading;
    this.loadingPlayhub = loadingPlayhub;
    this.scrollView = scrollView;
    this.spinner = spinner;
    this.spinnerPlayhub = spinnerPlayhub;
    this.toolbar = toolbar;
    this.view8 = view8;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static ActivityZenWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZenWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved against it. Attaching is
    // done by hand below, so when attachToParent is true the parent must not be null.
    View root = inflater.inflate(R.layout.activity_zen_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If any required view is absent from the inflated tree, bind throws, so the layout file and
    // this class must stay in step.
    return bind(root);
  }

  @NonNull
  public static ActivityZenWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and the block is
    // left, id names the missing view. Lookups run in this order, so only the first missing view
    // is reported even if several are absent.
    missingId: {
      id = R.id.ballon;
      TextView ballon = ViewBindings.findChildViewById(rootView, id);
      if (ballon == null) {
        break missingId;
      }

      id = R.id.btn_close;
      RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so bind needs a ConstraintLayout root and
      // otherwise fails with ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.linearLayout8;
      LinearLayout linearLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout8 == null) {
        break missingId;
      }

      id = R.id.loading;
      RelativeLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loadingPlayhub;
      ConstraintLayout loadingPlayhub = ViewBindings.findChildViewById(rootView, id);
      if (loadingPlayhub == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.spinnerPlayhub;
      ProgressBar spinnerPlayhub = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPlayhub == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view8;
      View view8 = ViewBindings.findChildViewById(rootView, id);
      if (view8 == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityZenWebviewBinding((ConstraintLayout) rootView, ballon, btnClose,
          container, linearLayout8, loading, loadingPlayhub, scrollView, spinner, spinnerPlayhub,
          toolbar, view8, webview);
    }
    // Example: if ballon and btn_close are found but linearLayout8 is not, id still holds
    // R.id.linearLayout8, and the message ends with its full resource name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
