/*
 * Holds typed references to the views of the activity_zen_ads_webview layout: the btnClose and
 * loading RelativeLayouts, a ProgressBar, a Toolbar and a WebView under a ConstraintLayout root.
 * Both inflate overloads end in bind, which looks up each required child by id and either builds
 * the binding or throws naming the first id not found. The root is stored twice, as rootView
 * behind getRoot and as the public container field.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class ActivityZenAdsWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout btnClose;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webview;

  private ActivityZenAdsWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout btnClose, @NonNull ConstraintLayout container,
      @NonNull RelativeLayout loading, @NonNull ProgressBar spinner, @NonNull Toolbar toolbar,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.container = container;
    this.loading = loading;
    this.spinner = spinner;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZenAdsWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZenAdsWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attach set to false, so parent only supplies layout params;
    // attaching with true would make inflate return the parent instead of this root, so adding is
    // done by hand below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_zen_ads_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZenAdsWebviewBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks straight to the throw below with id still holding the lookup that
    // failed; the checks run in order, so if both loading and webview are absent the error names
    // loading.
    missingId: {
      id = R.id.btn_close;
      RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // No lookup here: the root itself is the container, so a root that is not a ConstraintLayout
      // throws ClassCastException instead of the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.loading;
      RelativeLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityZenAdsWebviewBinding((ConstraintLayout) rootView, btnClose, container,
          loading, spinner, toolbar, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
