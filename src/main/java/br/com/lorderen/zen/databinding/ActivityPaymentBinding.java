/*
 * Binds the activity_payment layout to typed fields: twelve child views plus the root, which is
 * exposed both privately and as the public field main. Both inflate overloads create the tree and
 * delegate to bind. bind fetches each required child by id in a fixed order and throws with the
 * resource name of the first one absent, so a constructed instance never has a null field. The
 * root is cast partway through the sequence rather than searched for by id.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class ActivityPaymentBinding implements ViewBinding {
  /**
   * Same object as the public main field; getRoot returns this reference.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout btnClose;

  @NonNull
  public final Button btnFreeVersion;

  @NonNull
  public final Button btnPayment;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final FrameLayout frameLayout3;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ScrollView mScrollView;

  /**
   * Holds the root view itself, not a child found by id, so main and getRoot() are one view.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvPaymentActionInfo;

  @NonNull
  public final TextView tvPaymentActionTitle;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that only bind, after its null checks, can create an instance.
   */
  private ActivityPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout btnClose, @NonNull Button btnFreeVersion, @NonNull Button btnPayment,
      @NonNull ConstraintLayout constraintLayout2, @NonNull FrameLayout frameLayout3,
      @NonNull ImageView imageView6, @NonNull ScrollView mScrollView,
      @NonNull ConstraintLayout main, @NonNull TextView textView,
      @NonNull TextView tvPaymentActionInfo, @NonNull TextView tvPaymentActionTitle,
      @NonNull TextView tvTerms, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnFreeVersion = btnFreeVersion;
    this.btnPayment = btnPayment;
    this.constraintLayout2 = constraintLayout2;
    this.frameLayout3 = frameLayout3;
    this.imageView6 = imageView6;
    this.mScrollView = mScrollView;
    this.main = main;
    this.textView = textView;
    this.tvPaymentActionInfo = tvPaymentActionInfo;
    this.tvPaymentActionTitle = tvPaymentActionTitle;
    this.tvTerms = tvTerms;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters; attaching
    // happens explicitly below when requested.
    View root = inflater.inflate(R.layout.activity_payment, parent, false);
    // Requires a non-null parent whenever attachToParent is true, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.btnClose;
      RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnFreeVersion;
      Button btnFreeVersion = ViewBindings.findChildViewById(rootView, id);
      if (btnFreeVersion == null) {
        break missingId;
      }

      id = R.id.btnPayment;
      Button btnPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnPayment == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.frameLayout3;
      FrameLayout frameLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout3 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.mScrollView;
      ScrollView mScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mScrollView == null) {
        break missingId;
      }

      // The root is cast instead of being looked up. A root that is not a ConstraintLayout throws
      // ClassCastException here, before textView and the views after it are searched.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvPaymentActionInfo;
      TextView tvPaymentActionInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentActionInfo == null) {
        break missingId;
      }

      // The resource id is snake case (tv_payment_action_title) while the field is camel case;
      // this lookup is the only link between them.
      id = R.id.tv_payment_action_title;
      TextView tvPaymentActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentActionTitle == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so that field and main refer to the
      // same instance.
      return new ActivityPaymentBinding((ConstraintLayout) rootView, btnClose, btnFreeVersion,
          btnPayment, constraintLayout2, frameLayout3, imageView6, mScrollView, main, textView,
          tvPaymentActionInfo, tvPaymentActionTitle, tvTerms, tvTitle);
    }
    // Reached only via a break, with id still set to the lookup that returned null, for example
    // R.id.btnPayment if the two lookups before it succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here guarantees the constructor is never called with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
