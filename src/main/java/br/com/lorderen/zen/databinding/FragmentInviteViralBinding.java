/*
 * Binds the views of the fragment_invite_viral layout to non-null fields, either by inflating the
 * layout or by binding an existing root. Both inflate methods end in bind, which checks each
 * required child id in turn. It constructs the binding only if every one is present and otherwise
 * throws a NullPointerException naming the first id not found.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class FragmentInviteViralBinding implements ViewBinding {
  /**
   * Layout root handed back by getRoot. bind stores it after casting to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnCloseModalInviteViral;

  @NonNull
  public final ConstraintLayout clBtnInviteFriendsViral;

  @NonNull
  public final ConstraintLayout clInviteViralModal;

  /**
   * The root view itself, since the root carries this id. It is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout inviteViralModalMain;

  @NonNull
  public final ImageView ivInviteViralGiftImg;

  @NonNull
  public final NestedScrollView nsvMain;

  @NonNull
  public final ConstraintLayout nsvMainChild;

  @NonNull
  public final TextView tvBtnSelectAccount;

  @NonNull
  public final TextView tvInviteViralModalText;

  @NonNull
  public final TextView tvInviteViralModalTitle;

  /**
   * Reachable only from bind, so every argument has already passed its null check.
   */
  private FragmentInviteViralBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnCloseModalInviteViral,
      @NonNull ConstraintLayout clBtnInviteFriendsViral,
      @NonNull ConstraintLayout clInviteViralModal,
      @NonNull ConstraintLayout inviteViralModalMain, @NonNull ImageView ivInviteViralGiftImg,
      @NonNull NestedScrollView nsvMain, @NonNull ConstraintLayout nsvMainChild,
      @NonNull TextView tvBtnSelectAccount, @NonNull TextView tvInviteViralModalText,
      @NonNull TextView tvInviteViralModalTitle) {
    this.rootView = rootView;
    this.btnCloseModalInviteViral = btnCloseModalInviteViral;
    this.clBtnInviteFriendsViral = clBtnInviteFriendsViral;
    this.clInviteViralModal = clInviteViralModal;
    this.inviteViralModalMain = inviteViralModalMain;
    this.ivInviteViralGiftImg = ivInviteViralGiftImg;
    this.nsvMain = nsvMain;
    this.nsvMainChild = nsvMainChild;
    this.tvBtnSelectAccount = tvBtnSelectAccount;
    this.tvInviteViralModalText = tvInviteViralModalText;
    this.tvInviteViralModalTitle = tvInviteViralModalTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the root is left detached, and its layout_ attributes are not resolved
   * against any container.
   */
  @NonNull
  public static FragmentInviteViralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attachToRoot false so that it returns the inflated root, which bind
   * needs, rather than parent. Attachment then happens through addView, which requires a non-null
   * parent when attachToParent is true.
   */
  @NonNull
  public static FragmentInviteViralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_invite_viral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order. The first null result breaks out of the labelled block with id
   * still set to that view's id. With tv_btn_select_account absent, for example, the six lookups
   * before it succeed and the exception names tv_btn_select_account.
   */
  @NonNull
  public static FragmentInviteViralBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_close_modal_invite_viral;
      ConstraintLayout btnCloseModalInviteViral = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseModalInviteViral == null) {
        break missingId;
      }

      id = R.id.cl_btn_invite_friends_viral;
      ConstraintLayout clBtnInviteFriendsViral = ViewBindings.findChildViewById(rootView, id);
      if (clBtnInviteFriendsViral == null) {
        break missingId;
      }

      id = R.id.cl_invite_viral_modal;
      ConstraintLayout clInviteViralModal = ViewBindings.findChildViewById(rootView, id);
      if (clInviteViralModal == null) {
        break missingId;
      }

      // Taken from rootView by cast instead of a lookup, because the child search covers only
      // views below the root. A root of another class fails here with ClassCastException.
      ConstraintLayout inviteViralModalMain = (ConstraintLayout) rootView;

      id = R.id.iv_invite_viral_gift_img;
      ImageView ivInviteViralGiftImg = ViewBindings.findChildViewById(rootView, id);
      if (ivInviteViralGiftImg == null) {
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

      id = R.id.tv_btn_select_account;
      TextView tvBtnSelectAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnSelectAccount == null) {
        break missingId;
      }

      id = R.id.tv_invite_viral_modal_text;
      TextView tvInviteViralModalText = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteViralModalText == null) {
        break missingId;
      }

      id = R.id.tv_invite_viral_modal_title;
      TextView tvInviteViralModalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteViralModalTitle == null) {
        break missingId;
      }

      return new FragmentInviteViralBinding((ConstraintLayout) rootView, btnCloseModalInviteViral,
          clBtnInviteFriendsViral, clInviteViralModal, inviteViralModalMain, ivInviteViralGiftImg,
          nsvMain, nsvMainChild, tvBtnSelectAccount, tvInviteViralModalText, tvInviteViralModalTitle);
    }
    // Reached only through a break. getResourceName gives the readable package:type/entry form of
    // the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
