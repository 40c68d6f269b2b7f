/*
 * Inflates or binds the package-detail layout, whose root is a NestedScrollView, and exposes its
 * action row, header, buttons, container and track list. bind looks up nine child ids in field
 * order and leaves the labeled block on the first missing one, so the shared throw reports that
 * id. The scrollView field is never looked up. It is the root itself, cast the same way as
 * rootView, so both fields point at one object. All fields are final and set once in the private
 * constructor, so a new view tree needs a new call to bind.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.ui.common.ZenBackButton;

import com.google.android.material.button.MaterialButton;

public final class ActivityPackageDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as scrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout actionButtonsContainer;

  @NonNull
  public final HorizontalScrollView actionScroll;

  @NonNull
  public final ZenBackButton btnBack;

  @NonNull
  public final MaterialButton btnFavorite;

  @NonNull
  public final MaterialButton btnShare;

  @NonNull
  public final MaterialButton btnStart;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final RecyclerView recyclerTracks;

  /**
   * Same instance as rootView, taken from the root itself in bind rather than found as a child.
   */
  @NonNull
  public final NestedScrollView scrollView;

  private ActivityPackageDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout actionButtonsContainer, @NonNull HorizontalScrollView actionScroll,
      @NonNull ZenBackButton btnBack, @NonNull MaterialButton btnFavorite,
      @NonNull MaterialButton btnShare, @NonNull MaterialButton btnStart,
      @NonNull LinearLayout container, @NonNull FrameLayout headerContainer,
      @NonNull RecyclerView recyclerTracks, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.actionButtonsContainer = actionButtonsContainer;
    this.actionScroll = actionScroll;
    this.btnBack = btnBack;
    this.btnFavorite = btnFavorite;
    this.btnShare = btnShare;
    this.btnStart = btnStart;
    this.container = container;
    this.headerContainer = headerContainer;
    this.recyclerTracks = recyclerTracks;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPackageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPackageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false lets the parent supply layout params without attaching; addView below attaches only on
    // request, and a null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_package_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPackageDetailBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the error.
    int id;
    // Lookups run in declaration order, so with both btnShare and recyclerTracks absent the error
    // names btnShare, the first one checked.
    missingId: {
      id = R.id.actionButtonsContainer;
      LinearLayout actionButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonsContainer == null) {
        break missingId;
      }

      id = R.id.actionScroll;
      HorizontalScrollView actionScroll = ViewBindings.findChildViewById(rootView, id);
      if (actionScroll == null) {
        break missingId;
      }

      id = R.id.btnBack;
      // The generic lookup result is assigned straight to ZenBackButton, so a view with this id of
      // another class fails with ClassCastException here rather than with the missing-view error.
      ZenBackButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnFavorite;
      MaterialButton btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btnShare;
      MaterialButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnStart;
      MaterialButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.recyclerTracks;
      RecyclerView recyclerTracks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTracks == null) {
        break missingId;
      }

      // Cast only after all nine lookups succeed, so a root of the wrong type is detected only
      // once every child is present.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      return new ActivityPackageDetailBinding((NestedScrollView) rootView, actionButtonsContainer,
          actionScroll, btnBack, btnFavorite, btnShare, btnStart, container, headerContainer,
          recyclerTracks, scrollView);
    }
    // getResourceName turns the stored int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
