/*
 * Binds the activity_faq layout by finding its required views and storing them in public final
 * fields for direct use. inflate builds the tree from the layout resource and hands its root to
 * bind. bind checks each view in a fixed order and either returns a full instance or throws for
 * the first missing ID. The field values are set once in the private constructor and never change.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import br.com.lorderen.zen.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Each instance belongs to one bound tree, and its fields point into that tree's views.
 */
public final class ActivityFaqBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout btnClose;

  @NonNull
  public final Button btnSupport;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageView5;

  /**
   * Holds the root itself, not a looked-up child, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final FrameLayout myfragment;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Only bind calls this, after it has found every view. The constructor itself does no checks.
   */
  private ActivityFaqBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout btnClose,
      @NonNull Button btnSupport, @NonNull FrameLayout frameLayout, @NonNull ImageView imageView5,
      @NonNull ConstraintLayout main, @NonNull FrameLayout myfragment,
      @NonNull RelativeLayout relativeLayout, @NonNull ProgressBar spinner,
      @NonNull TabLayout tabLayout, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSupport = btnSupport;
    this.frameLayout = frameLayout;
    this.imageView5 = imageView5;
    this.main = main;
    this.myfragment = myfragment;
    this.relativeLayout = relativeLayout;
    this.spinner = spinner;
    this.tabLayout = tabLayout;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params without attaching
    // it. Any attaching is then done only by the addView call below.
    View root = inflater.inflate(R.layout.activity_faq, parent, false);
    // parent must not be null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaqBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that returns null breaks out here, skipping the return. Checks run in the order
    // written, so the first missing view in this order is the one named in the exception.
    missingId: {
      id = R.id.btn_close;
      RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_support;
      Button btnSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnSupport == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.myfragment;
      FrameLayout myfragment = ViewBindings.findChildViewById(rootView, id);
      if (myfragment == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new ActivityFaqBinding((ConstraintLayout) rootView, btnClose, btnSupport, frameLayout,
          imageView5, main, myfragment, relativeLayout, spinner, tabLayout, textView5, textView6,
          viewpager);
    }
    // id still holds the ID of the failed lookup. For example, if viewpager is missing, the
    // message ends with a name of the form package:id/viewpager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
