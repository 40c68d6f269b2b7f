/*
 * Holds typed references to the views of the fragment_customer_support layout, so callers can
 * reach them without doing their own lookups. A caller either inflates the layout through one of
 * the two inflate methods, which both end in bind, or hands an already inflated view straight to
 * bind. bind resolves 29 child views by id in a fixed order and throws at the first one that is
 * absent. Otherwise it passes all of them, with the root, to the private constructor, and the
 * references never change after that.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import eightbitlab.com.blurview.BlurView;

/**
 * Every public field is final and non-null and is assigned once in the private constructor. A
 * binding therefore exists only as the result of bind, and each field stays tied to the view tree
 * it was built from.
 */
public final class FragmentCustomerSupportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BlurView blurTabs;

  @NonNull
  public final RelativeLayout btnClose;

  @NonNull
  public final Button btnProblem;

  @NonNull
  public final Button btnSendMessage;

  @NonNull
  public final Button btnSuggestion;

  @NonNull
  public final EditText edtToBeFocused;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final EditText inputEmail;

  @NonNull
  public final EditText inputName;

  @NonNull
  public final EditText inputPhone;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final RelativeLayout layoutBtnSendMessage;

  @NonNull
  public final RelativeLayout layoutEmail;

  @NonNull
  public final RelativeLayout layoutEtMessage;

  @NonNull
  public final ConstraintLayout layoutForm;

  @NonNull
  public final RelativeLayout layoutName;

  @NonNull
  public final RelativeLayout layoutPhone;

  @NonNull
  public final ConstraintLayout layoutSucess;

  @NonNull
  public final ConstraintLayout layoutTextName;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final NestedScrollView nsvMain;

  @NonNull
  public final ConstraintLayout nsvMainChild;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView tvMsgSucess;

  @NonNull
  public final TextView tvName;

  /**
   * Typed as plain View, so a view of any class carrying this id is accepted.
   */
  @NonNull
  public final View view;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is already non-null.
   * Several parameters share a type, such as the three Buttons and the five EditTexts, so a
   * swapped argument would still compile; the order must match the call in bind exactly.
   */
  private FragmentCustomerSupportBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlurView blurTabs, @NonNull RelativeLayout btnClose, @NonNull Button btnProblem,
      @NonNull Button btnSendMessage, @NonNull Button btnSuggestion,
      @NonNull EditText edtToBeFocused, @NonNull ImageView imageView3, @NonNull EditText inputEmail,
      @NonNull EditText inputName, @NonNull EditText inputPhone, @NonNull LinearLayout layout1,
      @NonNull RelativeLayout layoutBtnSendMessage, @NonNull RelativeLayout layoutEmail,
      @NonNull RelativeLayout layoutEtMessage, @NonNull ConstraintLayout layoutForm,
      @NonNull RelativeLayout layoutName, @NonNull RelativeLayout layoutPhone,
      @NonNull ConstraintLayout layoutSucess, @NonNull ConstraintLayout layoutTextName,
      @NonNull LinearLayout linearLayout, @NonNull NestedScrollView nsvMain,
      @NonNull ConstraintLayout nsvMainChild, @NonNull ProgressBar spinner,
      @NonNull TextView textView2, @NonNull TextView textView4, @NonNull TextView textView7,
      @NonNull TextView tvMsgSucess, @NonNull TextView tvName, @NonNull View view) {
    this.rootView = rootView;
    this.blurTabs = blurTabs;
    this.btnClose = btnClose;
    this.btnProblem = btnProblem;
    this.btnSendMessage = btnSendMessage;
    this.btnSuggestion = btnSuggestion;
    this.edtToBeFocused = edtToBeFocused;
    this.imageView3 = imageView3;
    this.inputEmail = inputEmail;
    this.inputName = inputName;
    this.inputPhone = inputPhone;
    this.layout1 = layout1;
    this.layoutBtnSendMessage = layoutBtnSendMessage;
    this.layoutEmail = layoutEmail;
    this.layoutEtMessage = layoutEtMessage;
    this.layoutForm = layoutForm;
    this.layoutName = layoutName;
    this.layoutPhone = layoutPhone;
    this.layoutSucess = layoutSucess;
    this.layoutTextName = layoutTextName;
    this.linearLayout = linearLayout;
    this.nsvMain = nsvMain;
    this.nsvMainChild = nsvMainChild;
    this.spinner = spinner;
    this.textView2 = textView2;
    this.textView4 = textView4;
    this.textView7 = textView7;
    this.tvMsgSucess = tvMsgSucess;
    this.tvName = tvName;
    this.view = view;
  }

  /**
   * Returns the view bind was given, as the ConstraintLayout it was cast to, so it is the top of
   * the tree that every field lives in.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerSupportBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false gives a detached tree; with no parent, the inflater
    // has no container from which to build the root's layout parameters.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is then used directly to add
   * the root.
   */
  @NonNull
  public static FragmentCustomerSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent is passed only so the root gets layout
    // parameters that suit it, and attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_customer_support, parent, false);
    if (attachToParent) {
      // Because the view is added here before bind runs, a failed lookup in bind throws after the
      // root is already inside the parent.
      parent.addView(root);
    }
    // Inflating and binding share the same checks because both routes finish in bind.
    return bind(root);
  }

  /**
   * Works on any inflated view whose tree contains every required id, but rootView must itself be
   * a ConstraintLayout, because the final step casts it.
   */
  @NonNull
  public static FragmentCustomerSupportBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump past the constructor call straight to the
    // error path at the end of the method.
    missingId: {
      id = R.id.blur_tabs;
      // The lookup returns the view under the type of the variable it is assigned to. A view with
      // the right id but another class fails at this assignment with a ClassCastException, not
      // with the missing-view message.
      BlurView blurTabs = ViewBindings.findChildViewById(rootView, id);
      if (blurTabs == null) {
        break missingId;
      }

      id = R.id.btn_close;
      RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_problem;
      Button btnProblem = ViewBindings.findChildViewById(rootView, id);
      // For example, if btn_problem is absent, id is left at R.id.btn_problem and the break skips
      // the remaining 26 lookups. The message then ends in id/btn_problem.
      if (btnProblem == null) {
        break missingId;
      }

      id = R.id.btn_send_message;
      Button btnSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnSendMessage == null) {
        break missingId;
      }

      id = R.id.btn_suggestion;
      Button btnSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (btnSuggestion == null) {
        break missingId;
      }

      id = R.id.edt_to_be_focused;
      EditText edtToBeFocused = ViewBindings.findChildViewById(rootView, id);
      if (edtToBeFocused == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.inputEmail;
      EditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.inputName;
      EditText inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      id = R.id.inputPhone;
      EditText inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.layout_1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout_btn_send_message;
      RelativeLayout layoutBtnSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutBtnSendMessage == null) {
        break missingId;
      }

      id = R.id.layoutEmail;
      RelativeLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layout_et_message;
      RelativeLayout layoutEtMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutEtMessage == null) {
        break missingId;
      }

      id = R.id.layout_form;
      ConstraintLayout layoutForm = ViewBindings.findChildViewById(rootView, id);
      if (layoutForm == null) {
        break missingId;
      }

      id = R.id.layoutName;
      RelativeLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.layoutPhone;
      RelativeLayout layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }

      id = R.id.layout_sucess;
      ConstraintLayout layoutSucess = ViewBindings.findChildViewById(rootView, id);
      if (layoutSucess == null) {
        break missingId;
      }

      id = R.id.layoutTextName;
      ConstraintLayout layoutTextName = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextName == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.nsv_main;
      NestedScrollView nsvMain = ViewBindings.findChildViewById(rootView, id);
      if (nsvMain == null) {
        break missingId;
      }

      id = R.id.nsv_main_child;
      ConstraintLayout nsvMainChild = ViewBindings.findChildViewById(rootView, id);
      if (nsvMainChild == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.tv_msg_sucess;
      TextView tvMsgSucess = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgSucess == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all 29 lookups found a view. The cast throws a ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new FragmentCustomerSupportBinding((ConstraintLayout) rootView, blurTabs, btnClose,
          btnProblem, btnSendMessage, btnSuggestion, edtToBeFocused, imageView3, inputEmail,
          inputName, inputPhone, layout1, layoutBtnSendMessage, layoutEmail, layoutEtMessage,
          layoutForm, layoutName, layoutPhone, layoutSucess, layoutTextName, linearLayout, nsvMain,
          nsvMainChild, spinner, textView2, textView4, textView7, tvMsgSucess, tvName, view);
    }
    // This is reached only through break missingId, so id holds the failed lookup. getResourceName
    // gives the full form, e.g. "br.com.lorderen.zen:id/blur_tabs" for R.id.blur_tabs.
    String missingId = rootView.getResources().getResourceName(id);
    // Turning the id into its name makes the error point to the layout entry to check, rather than
    // to a bare integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
