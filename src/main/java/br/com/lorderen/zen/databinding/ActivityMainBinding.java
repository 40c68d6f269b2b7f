/*
 * Gives typed, non-null access to the views of the activity_main layout, found once when the
 * binding is created. Both inflate overloads build the view tree and forward its root to bind.
 * bind resolves thirteen children by resource ID in field order and stops at the first absent one
 * with an exception. The root, a ConstraintLayout, is both getRoot's result and the mainContent
 * field.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import eightbitlab.com.blurview.BlurView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout blurFragment;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final BlurView blurpayment;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FrameLayout goalsFragment;

  @NonNull
  public final FrameLayout inviteOfferFragment;

  @NonNull
  public final FrameLayout inviteViralFragment;

  @NonNull
  public final RelativeLayout loadingLayer;

  /**
   * This is not a child: bind fills it with the root view itself.
   */
  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final FrameLayout navHostFragment;

  @NonNull
  public final ProgressBar pbExtraSpinnerForModals;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout selectAccountFragment;

  @NonNull
  public final FrameLayout userRegisterFragment;

  /**
   * Called only from bind, which passes the arguments in this order. Several share FrameLayout, so
   * a swapped argument would compile yet bind the wrong container.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout blurFragment, @NonNull BlurView blurView, @NonNull BlurView blurpayment,
      @NonNull BottomNavigationView bottomNavigation, @NonNull FrameLayout goalsFragment,
      @NonNull FrameLayout inviteOfferFragment, @NonNull FrameLayout inviteViralFragment,
      @NonNull RelativeLayout loadingLayer, @NonNull ConstraintLayout mainContent,
      @NonNull FrameLayout navHostFragment, @NonNull ProgressBar pbExtraSpinnerForModals,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout selectAccountFragment,
      @NonNull FrameLayout userRegisterFragment) {
    this.rootView = rootView;
    this.blurFragment = blurFragment;
    this.blurView = blurView;
    this.blurpayment = blurpayment;
    this.bottomNavigation = bottomNavigation;
    this.goalsFragment = goalsFragment;
    this.inviteOfferFragment = inviteOfferFragment;
    this.inviteViralFragment = inviteViralFragment;
    this.loadingLayer = loadingLayer;
    this.mainContent = mainContent;
    this.navHostFragment = navHostFragment;
    this.pbExtraSpinnerForModals = pbExtraSpinnerForModals;
    this.progressBar = progressBar;
    this.selectAccountFragment = selectAccountFragment;
    this.userRegisterFragment = userRegisterFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root carries no container-specific layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent, so bind always receives the
    // layout's own root; a given parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires the root to be a ConstraintLayout and all thirteen IDs to resolve below it. Otherwise
   * it throws ClassCastException or NullPointerException.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves this block with id naming the failed lookup and skips the return, leading
    // to the exception below.
    missingId: {
      id = R.id.blur_fragment;
      // A view with this ID but of another class is not reported as missing; it fails with
      // ClassCastException at this assignment instead.
      FrameLayout blurFragment = ViewBindings.findChildViewById(rootView, id);
      if (blurFragment == null) {
        break missingId;
      }

      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.blurpayment;
      BlurView blurpayment = ViewBindings.findChildViewById(rootView, id);
      if (blurpayment == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.goals_fragment;
      FrameLayout goalsFragment = ViewBindings.findChildViewById(rootView, id);
      if (goalsFragment == null) {
        break missingId;
      }

      id = R.id.invite_offer_fragment;
      FrameLayout inviteOfferFragment = ViewBindings.findChildViewById(rootView, id);
      if (inviteOfferFragment == null) {
        break missingId;
      }

      id = R.id.invite_viral_fragment;
      FrameLayout inviteViralFragment = ViewBindings.findChildViewById(rootView, id);
      if (inviteViralFragment == null) {
        break missingId;
      }

      id = R.id.loading_layer;
      RelativeLayout loadingLayer = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayer == null) {
        break missingId;
      }

      // The root is cast, not looked up, because the child search does not match the root's own
      // ID. id is left unchanged here, but no break can occur before the next lookup reassigns it.
      ConstraintLayout mainContent = (ConstraintLayout) rootView;

      id = R.id.nav_host_fragment;
      FrameLayout navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.pb_extra_spinner_for_modals;
      ProgressBar pbExtraSpinnerForModals = ViewBindings.findChildViewById(rootView, id);
      if (pbExtraSpinnerForModals == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.select_account_fragment;
      FrameLayout selectAccountFragment = ViewBindings.findChildViewById(rootView, id);
      if (selectAccountFragment == null) {
        break missingId;
      }

      id = R.id.user_register_fragment;
      FrameLayout userRegisterFragment = ViewBindings.findChildViewById(rootView, id);
      if (userRegisterFragment == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as mainContent, so both fields refer to one
      // view.
      return new ActivityMainBinding((ConstraintLayout) rootView, blurFragment, blurView,
          blurpayment, bottomNavigation, goalsFragment, inviteOfferFragment, inviteViralFragment,
          loadingLayer, mainContent, navHostFragment, pbExtraSpinnerForModals, progressBar,
          selectAccountFragment, userRegisterFragment);
    }
    // The message holds the full resource name of the first view not found, for example
    // "br.com.lorderen.zen:id/progress_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
