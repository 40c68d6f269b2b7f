/*
 * Binds the views of the fragment_invite_offer layout to typed, non-null fields so callers reach
 * each widget without their own findViewById calls. A caller either inflates the layout with one
 * of the two inflate methods, which hand the new root to bind, or passes an already inflated root
 * straight to bind. bind looks up every required child id in a fixed order and builds the instance
 * only when all of them are found. The first absent id stops the lookup and is reported by
 * resource name in a NullPointerException. An instance holds nothing but the final references it
 * was constructed with.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class FragmentInviteOfferBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. bind casts the view it is given to ConstraintLayout
   * before storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ballon;

  @NonNull
  public final RelativeLayout btnShareOfferClose;

  @NonNull
  public final ConstraintLayout clBtnShareOffer;

  @NonNull
  public final ConstraintLayout clInviteOfferBanner;

  @NonNull
  public final ConstraintLayout clModal;

  @NonNull
  public final ConstraintLayout clRegisterName;

  @NonNull
  public final CardView inviteOfferCardView;

  @NonNull
  public final TextView inviteOfferCountdownText;

  @NonNull
  public final ImageView inviteOfferImgBg;

  /**
   * Same object as rootView: the layout's root itself carries this id, so bind takes it from the
   * cast root rather than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout inviteOfferModalMain;

  @NonNull
  public final NestedScrollView nsvMain;

  @NonNull
  public final ConstraintLayout nsvMainChild;

  @NonNull
  public final TextView offerText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout registerSpinner;

  @NonNull
  public final TextView tvInviteOfferText;

  @NonNull
  public final TextView tvInviteOfferTitle;

  @NonNull
  public final TextView tvNameProceedRegister;

  /**
   * Private so that instances come only from bind, after every reference has been checked for
   * null.
   */
  private FragmentInviteOfferBinding(@NonNull ConstraintLayout rootView, @NonNull TextView ballon,
      @NonNull RelativeLayout btnShareOfferClose, @NonNull ConstraintLayout clBtnShareOffer,
      @NonNull ConstraintLayout clInviteOfferBanner, @NonNull ConstraintLayout clModal,
      @NonNull ConstraintLayout clRegisterName, @NonNull CardView inviteOfferCardView,
      @NonNull TextView inviteOfferCountdownText, @NonNull ImageView inviteOfferImgBg,
      @NonNull ConstraintLayout inviteOfferModalMain, @NonNull NestedScrollView nsvMain,
      @NonNull ConstraintLayout nsvMainChild, @NonNull TextView offerText,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout registerSpinner,
      @NonNull TextView tvInviteOfferText, @NonNull TextView tvInviteOfferTitle,
      @NonNull TextView tvNameProceedRegister) {
    this.rootView = rootView;
    this.ballon = ballon;
    this.btnShareOfferClose = btnShareOfferClose;
    this.clBtnShareOffer = clBtnShareOffer;
    this.clInviteOfferBanner = clInviteOfferBanner;
    this.clModal = clModal;
    this.clRegisterName = clRegisterName;
    this.inviteOfferCardView = inviteOfferCardView;
    this.inviteOfferCountdownText = inviteOfferCountdownText;
    this.inviteOfferImgBg = inviteOfferImgBg;
    this.inviteOfferModalMain = inviteOfferModalMain;
    this.nsvMain = nsvMain;
    this.nsvMainChild = nsvMainChild;
    this.offerText = offerText;
    this.progressBar = progressBar;
    this.registerSpinner = registerSpinner;
    this.tvInviteOfferText = tvInviteOfferText;
    this.tvInviteOfferTitle = tvInviteOfferTitle;
    this.tvNameProceedRegister = tvNameProceedRegister;
  }

  /**
   * Narrows the View return type of ViewBinding to ConstraintLayout, so callers get the root
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root's layout_ attributes therefore have no container to be
   * resolved against, and the caller must add the root to a hierarchy itself.
   */
  @NonNull
  public static FragmentInviteOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so the root's layout attributes are resolved against it.
   * attachToRoot is always false so that the inflater returns the layout root and not parent.
   * Attaching, when asked, is done afterwards with addView, so parent must be non-null whenever
   * attachToParent is true.
   */
  @NonNull
  public static FragmentInviteOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_invite_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Returns a complete binding or throws, never a partial one. If rootView lacks R.id.cl_modal,
   * for example, the four earlier lookups succeed, id is left holding R.id.cl_modal, the break
   * skips the return, and the exception names that id.
   */
  @NonNull
  public static FragmentInviteOfferBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ballon;
      // findChildViewById searches the views under rootView and yields null when none has the id.
      // The typed local relies on the layout giving this id a TextView; a view of another type
      // fails here with ClassCastException.
      TextView ballon = ViewBindings.findChildViewById(rootView, id);
      if (ballon == null) {
        break missingId;
      }

      id = R.id.btn_share_offer_close;
      RelativeLayout btnShareOfferClose = ViewBindings.findChildViewById(rootView, id);
      if (btnShareOfferClose == null) {
        break missingId;
      }

      id = R.id.cl_btn_share_offer;
      ConstraintLayout clBtnShareOffer = ViewBindings.findChildViewById(rootView, id);
      if (clBtnShareOffer == null) {
        break missingId;
      }

      id = R.id.cl_invite_offer_banner;
      ConstraintLayout clInviteOfferBanner = ViewBindings.findChildViewById(rootView, id);
      if (clInviteOfferBanner == null) {
        break missingId;
      }

      id = R.id.cl_modal;
      ConstraintLayout clModal = ViewBindings.findChildViewById(rootView, id);
      if (clModal == null) {
        break missingId;
      }

      id = R.id.cl_register_name;
      ConstraintLayout clRegisterName = ViewBindings.findChildViewById(rootView, id);
      if (clRegisterName == null) {
        break missingId;
      }

      id = R.id.invite_offer_cardView;
      CardView inviteOfferCardView = ViewBindings.findChildViewById(rootView, id);
      if (inviteOfferCardView == null) {
        break missingId;
      }

      id = R.id.invite_offer_countdown_text;
      TextView inviteOfferCountdownText = ViewBindings.findChildViewById(rootView, id);
      if (inviteOfferCountdownText == null) {
        break missingId;
      }

      id = R.id.invite_offer_img_bg;
      ImageView inviteOfferImgBg = ViewBindings.findChildViewById(rootView, id);
      if (inviteOfferImgBg == null) {
        break missingId;
      }

      // No lookup here: the root is itself the view with this id, and the child search does not
      // examine rootView. A root that is not a ConstraintLayout fails at this cast.
      ConstraintLayout inviteOfferModalMain = (ConstraintLayout) rootView;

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

      id = R.id.offerText;
      TextView offerText = ViewBindings.findChildViewById(rootView, id);
      if (offerText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.register_spinner;
      ConstraintLayout registerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (registerSpinner == null) {
        break missingId;
      }

      id = R.id.tv_invite_offer_text;
      TextView tvInviteOfferText = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteOfferText == null) {
        break missingId;
      }

      id = R.id.tv_invite_offer_title;
      TextView tvInviteOfferTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteOfferTitle == null) {
        break missingId;
      }

      id = R.id.tv_name_proceed_register;
      TextView tvNameProceedRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvNameProceedRegister == null) {
        break missingId;
      }

      return new FragmentInviteOfferBinding((ConstraintLayout) rootView, ballon,
          btnShareOfferClose, clBtnShareOffer, clInviteOfferBanner, clModal, clRegisterName,
          inviteOfferCardView, inviteOfferCountdownText, inviteOfferImgBg, inviteOfferModalMain,
          nsvMain, nsvMainChild, offerText, progressBar, registerSpinner, tvInviteOfferText,
          tvInviteOfferTitle, tvNameProceedRegister);
    }
    // id still holds the id whose lookup failed. getResourceName turns it into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
