/*
 * Binds the views of the tab_profile layout to typed, final fields, so callers can reach each
 * widget without calling findViewById themselves. Callers get an instance from inflate, which
 * builds the view tree and hands its root to bind, or they call bind directly on a tree they
 * already have. bind checks each required ID in a fixed order and stops at the first one it cannot
 * find, throwing a NullPointerException that names it. A bind that succeeds passes every view to
 * the private constructor, so a TabProfileBinding exists only when all its views were found.
 * Instances hold no state beyond these references.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

/**
 * Implements ViewBinding so that code written against that interface can reach the tree through
 * getRoot. The class is final and its constructor private, which leaves bind as the only way to
 * build one.
 */
public final class TabProfileBinding implements ViewBinding {
  /**
   * The layout's outermost view, the same object that was passed to bind. It is private and
   * exposed through getRoot, while the public main field refers to this same view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final RelativeLayout btnEditProfile;

  @NonNull
  public final RelativeLayout btnFAQ;

  @NonNull
  public final RelativeLayout btnLang;

  @NonNull
  public final RelativeLayout btnLogin;

  @NonNull
  public final RelativeLayout btnNotifications;

  /**
   * Holds a nested binding for an included layout rather than a plain view. The included layout's
   * own widgets are reached through this field's members.
   */
  @NonNull
  public final IncludeBtnSejaPremiumBinding btnSejaPremium;

  @NonNull
  public final RelativeLayout btnSubscription;

  @NonNull
  public final RelativeLayout btnTherapyDoubts;

  @NonNull
  public final RelativeLayout btnTherapySchedule;

  @NonNull
  public final ConstraintLayout clInviteFriends;

  @NonNull
  public final TextView diasARisca;

  @NonNull
  public final TextView diasDeUso;

  @NonNull
  public final LinearLayout favoriteBlock;

  @NonNull
  public final LinearLayout favoritesScroll;

  /**
   * A ConstraintLayout Group is a helper view that applies visibility and elevation to the views
   * it references. It is still found and required by ID just like any widget.
   */
  @NonNull
  public final Group groupBtnInviteFriendsInfo;

  @NonNull
  public final LinearLayout historyBlock;

  @NonNull
  public final LinearLayout historyScroll;

  @NonNull
  public final ImageView ivInviteFriends;

  @NonNull
  public final ImageView ivInviteFriendsMask;

  @NonNull
  public final TextView labelVoceEsta;

  @NonNull
  public final ConstraintLayout layoutUnsubscribeButton;

  /**
   * Not looked up by ID. bind fills it by casting the root itself, so it is always the same
   * instance that getRoot returns.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final ProgressBar pbBtnInviteFriends;

  @NonNull
  public final RelativeLayout rlTabYou;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final LinearLayout subscriptionEnd;

  @NonNull
  public final LinearLayout subscriptionStart;

  @NonNull
  public final LinearLayout subscriptionStatus;

  @NonNull
  public final TextView textActive;

  @NonNull
  public final TextView textProviderName;

  @NonNull
  public final TextView textSubsLine2;

  @NonNull
  public final TextView textSubscriptionEnd;

  @NonNull
  public final TextView textSubscriptionStart;

  @NonNull
  public final TextView therapyDoubtsTitle;

  @NonNull
  public final LinearLayout therapyInfoItem;

  @NonNull
  public final TextView therapyScheduleTitle;

  @NonNull
  public final TextView tvInviteFriends;

  @NonNull
  public final Button unsubscribeButton;

  /**
   * Only stores references. All lookups and null checks happen in bind before this runs, so every
   * argument here is already non-null.
   */
  private TabProfileBinding(@NonNull RelativeLayout rootView, @NonNull TextView appVersion,
      @NonNull RelativeLayout btnEditProfile, @NonNull RelativeLayout btnFAQ,
      @NonNull RelativeLayout btnLang, @NonNull RelativeLayout btnLogin,
      @NonNull RelativeLayout btnNotifications, @NonNull IncludeBtnSejaPremiumBinding btnSejaPremium,
      @NonNull RelativeLayout btnSubscription, @NonNull RelativeLayout btnTherapyDoubts,
      @NonNull RelativeLayout btnTherapySchedule, @NonNull ConstraintLayout clInviteFriends,
      @NonNull TextView diasARisca, @NonNull TextView diasDeUso, @NonNull LinearLayout favoriteBlock,
      @NonNull LinearLayout favoritesScroll, @NonNull Group groupBtnInviteFriendsInfo,
      @NonNull LinearLayout historyBlock, @NonNull LinearLayout historyScroll,
      @NonNull ImageView ivInviteFriends, @NonNull ImageView ivInviteFriendsMask,
      @NonNull TextView labelVoceEsta, @NonNull ConstraintLayout layoutUnsubscribeButton,
      @NonNull RelativeLayout main, @NonNull ProgressBar pbBtnInviteFriends,
      @NonNull RelativeLayout rlTabYou, @NonNull ScrollView scrollView, @NonNull ProgressBar spinner,
      @NonNull LinearLayout subscriptionEnd, @NonNull LinearLayout subscriptionStart,
      @NonNull LinearLayout subscriptionStatus, @NonNull TextView textActive,
      @NonNull TextView textProviderName, @NonNull TextView textSubsLine2,
      @NonNull TextView textSubscriptionEnd, @NonNull TextView textSubscriptionStart,
      @NonNull TextView therapyDoubtsTitle, @NonNull LinearLayout therapyInfoItem,
      @NonNull TextView therapyScheduleTitle, @NonNull TextView tvInviteFriends,
      @NonNull Button unsubscribeButton) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.btnEditProfile = btnEditProfile;
    this.btnFAQ = btnFAQ;
    this.btnLang = btnLang;
    this.btnLogin = btnLogin;
    this.btnNotifications = btnNotifications;
    this.btnSejaPremium = btnSejaPremium;
    this.btnSubscription = btnSubscription;
    this.btnTherapyDoubts = btnTherapyDoubts;
    this.btnTherapySchedule = btnTherapySchedule;
    this.clInviteFriends = clInviteFriends;
    this.diasARisca = diasARisca;
    this.diasDeUso = diasDeUso;
    this.favoriteBlock = favoriteBlock;
    this.favoritesScroll = favoritesScroll;
    this.groupBtnInviteFriendsInfo = groupBtnInviteFriendsInfo;
    this.historyBlock = historyBlock;
    this.historyScroll = historyScroll;
    this.ivInviteFriends = ivInviteFriends;
    this.ivInviteFriendsMask = ivInviteFriendsMask;
    this.labelVoceEsta = labelVoceEsta;
    this.layoutUnsubscribeButton = layoutUnsubscribeButton;
    this.main = main;
    this.pbBtnInviteFriends = pbBtnInviteFriends;
    this.rlTabYou = rlTabYou;
    this.scrollView = scrollView;
    this.spinner = spinner;
    this.subscriptionEnd = subscriptionEnd;
    this.subscriptionStart = subscriptionStart;
    this.subscriptionStatus = subscriptionStatus;
    this.textActive = textActive;
    this.textProviderName = textProviderName;
    this.textSubsLine2 = textSubsLine2;
    this.textSubscriptionEnd = textSubscriptionEnd;
    this.textSubscriptionStart = textSubscriptionStart;
    this.therapyDoubtsTitle = therapyDoubtsTitle;
    this.therapyInfoItem = therapyInfoItem;
    this.therapyScheduleTitle = therapyScheduleTitle;
    this.tvInviteFriends = tvInviteFriends;
    this.unsubscribeButton = unsubscribeButton;
  }

  /**
   * Returns the root in its concrete RelativeLayout type, narrowing the View return type declared
   * by ViewBinding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater applies no layout params from the root's XML layout
   * attributes. Params come later from whatever container the view is added to, which generates
   * defaults if none are set.
   */
  @NonNull
  public static TabProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent may be true only when parent is non-null, because the attach step calls
   * parent.addView directly and a null parent would throw there.
   */
  @NonNull
  public static TabProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater. The parent, when given, only supplies layout params for
    // the root, and the root itself is returned rather than the parent; attaching is left to the
    // next step.
    View root = inflater.inflate(R.layout.tab_profile, parent, false);
    // The view is added before bind runs, so if bind then throws for a missing view, the root
    // stays attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree inflated from tab_profile, not only one built by inflate. rootView must be a
   * RelativeLayout, because main and the root field are both filled by casting it. Any other type
   * throws ClassCastException once the lookups before that cast succeed.
   */
  @NonNull
  public static TabProfileBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its resource name can be reported.
    int id;
    // The only return sits inside this labelled block, so reaching the code after it means a
    // lookup failed. Each id is assigned before its search, so id still holds the ID of the lookup
    // that came back null.
    missingId: {
      id = R.id.appVersion;
      // findChildViewById searches the views inside rootView, not rootView itself, and gives null
      // when no view has the ID. If several views are missing, only the first in this sequence is
      // reported.
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.btnEditProfile;
      RelativeLayout btnEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnEditProfile == null) {
        break missingId;
      }

      id = R.id.btnFAQ;
      RelativeLayout btnFAQ = ViewBindings.findChildViewById(rootView, id);
      if (btnFAQ == null) {
        break missingId;
      }

      id = R.id.btnLang;
      RelativeLayout btnLang = ViewBindings.findChildViewById(rootView, id);
      if (btnLang == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      RelativeLayout btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnNotifications;
      RelativeLayout btnNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnNotifications == null) {
        break missingId;
      }

      id = R.id.btnSejaPremium;
      // Fetched as a plain View because the include's root type belongs to the included layout.
      // The nested binding built from it on the next step is what gets stored, not the view.
      View btnSejaPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnSejaPremium == null) {
        break missingId;
      }
      IncludeBtnSejaPremiumBinding binding_btnSejaPremium = IncludeBtnSejaPremiumBinding.bind(btnSejaPremium);

      id = R.id.btnSubscription;
      RelativeLayout btnSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscription == null) {
        break missingId;
      }

      id = R.id.btnTherapyDoubts;
      RelativeLayout btnTherapyDoubts = ViewBindings.findChildViewById(rootView, id);
      if (btnTherapyDoubts == null) {
        break missingId;
      }

      id = R.id.btnTherapySchedule;
      RelativeLayout btnTherapySchedule = ViewBindings.findChildViewById(rootView, id);
      if (btnTherapySchedule == null) {
        break missingId;
      }

      id = R.id.cl_invite_friends;
      ConstraintLayout clInviteFriends = ViewBindings.findChildViewById(rootView, id);
      if (clInviteFriends == null) {
        break missingId;
      }

      id = R.id.dias_a_risca;
      TextView diasARisca = ViewBindings.findChildViewById(rootView, id);
      if (diasARisca == null) {
        break missingId;
      }

      id = R.id.dias_de_uso;
      TextView diasDeUso = ViewBindings.findChildViewById(rootView, id);
      if (diasDeUso == null) {
        break missingId;
      }

      id = R.id.favorite_block;
      LinearLayout favoriteBlock = ViewBindings.findChildViewById(rootView, id);
      if (favoriteBlock == null) {
        break missingId;
      }

      id = R.id.favorites_scroll;
      LinearLayout favoritesScroll = ViewBindings.findChildViewById(rootView, id);
      if (favoritesScroll == null) {
        break missingId;
      }

      id = R.id.group_btn_invite_friends_info;
      Group groupBtnInviteFriendsInfo = ViewBindings.findChildViewById(rootView, id);
      if (groupBtnInviteFriendsInfo == null) {
        break missingId;
      }

      id = R.id.history_block;
      LinearLayout historyBlock = ViewBindings.findChildViewById(rootView, id);
      if (historyBlock == null) {
        break missingId;
      }

      id = R.id.history_scroll;
      LinearLayout historyScroll = ViewBindings.findChildViewById(rootView, id);
      if (historyScroll == null) {
        break missingId;
      }

      id = R.id.iv_invite_friends;
      ImageView ivInviteFriends = ViewBindings.findChildViewById(rootView, id);
      if (ivInviteFriends == null) {
        break missingId;
      }

      id = R.id.iv_invite_friends_mask;
      ImageView ivInviteFriendsMask = ViewBindings.findChildViewById(rootView, id);
      if (ivInviteFriendsMask == null) {
        break missingId;
      }

      id = R.id.label_voce_esta;
      TextView labelVoceEsta = ViewBindings.findChildViewById(rootView, id);
      if (labelVoceEsta == null) {
        break missingId;
      }

      id = R.id.layoutUnsubscribeButton;
      ConstraintLayout layoutUnsubscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnsubscribeButton == null) {
        break missingId;
      }

      // No lookup or null check here: the root cannot be missing, so it is taken by cast. That is
      // also why main never appears among the IDs searched.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.pb_btn_invite_friends;
      ProgressBar pbBtnInviteFriends = ViewBindings.findChildViewById(rootView, id);
      if (pbBtnInviteFriends == null) {
        break missingId;
      }

      id = R.id.rl_tab_you;
      RelativeLayout rlTabYou = ViewBindings.findChildViewById(rootView, id);
      if (rlTabYou == null) {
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

      id = R.id.subscriptionEnd;
      LinearLayout subscriptionEnd = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionEnd == null) {
        break missingId;
      }

      id = R.id.subscriptionStart;
      LinearLayout subscriptionStart = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionStart == null) {
        break missingId;
      }

      id = R.id.subscriptionStatus;
      LinearLayout subscriptionStatus = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionStatus == null) {
        break missingId;
      }

      id = R.id.textActive;
      TextView textActive = ViewBindings.findChildViewById(rootView, id);
      if (textActive == null) {
        break missingId;
      }

      id = R.id.textProviderName;
      TextView textProviderName = ViewBindings.findChildViewById(rootView, id);
      if (textProviderName == null) {
        break missingId;
      }

      id = R.id.textSubsLine2;
      TextView textSubsLine2 = ViewBindings.findChildViewById(rootView, id);
      if (textSubsLine2 == null) {
        break missingId;
      }

      id = R.id.textSubscriptionEnd;
      TextView textSubscriptionEnd = ViewBindings.findChildViewById(rootView, id);
      if (textSubscriptionEnd == null) {
        break missingId;
      }

      id = R.id.textSubscriptionStart;
      TextView textSubscriptionStart = ViewBindings.findChildViewById(rootView, id);
      if (textSubscriptionStart == null) {
        break missingId;
      }

      id = R.id.therapyDoubtsTitle;
      TextView therapyDoubtsTitle = ViewBindings.findChildViewById(rootView, id);
      if (therapyDoubtsTitle == null) {
        break missingId;
      }

      id = R.id.therapyInfoItem;
      LinearLayout therapyInfoItem = ViewBindings.findChildViewById(rootView, id);
      if (therapyInfoItem == null) {
        break missingId;
      }

      id = R.id.therapyScheduleTitle;
      TextView therapyScheduleTitle = ViewBindings.findChildViewById(rootView, id);
      if (therapyScheduleTitle == null) {
        break missingId;
      }

      id = R.id.tv_invite_friends;
      TextView tvInviteFriends = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteFriends == null) {
        break missingId;
      }

      id = R.id.unsubscribeButton;
      Button unsubscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (unsubscribeButton == null) {
        break missingId;
      }

      // The root is cast again here for the private rootView field, so rootView and main end up as
      // the same object.
      return new TabProfileBinding((RelativeLayout) rootView, appVersion, btnEditProfile, btnFAQ,
          btnLang, btnLogin, btnNotifications, binding_btnSejaPremium, btnSubscription,
          btnTherapyDoubts, btnTherapySchedule, clInviteFriends, diasARisca, diasDeUso,
          favoriteBlock, favoritesScroll, groupBtnInviteFriendsInfo, historyBlock, historyScroll,
          ivInviteFriends, ivInviteFriendsMask, labelVoceEsta, layoutUnsubscribeButton, main,
          pbBtnInviteFriends, rlTabYou, scrollView, spinner, subscriptionEnd, subscriptionStart,
          subscriptionStatus, textActive, textProviderName, textSubsLine2, textSubscriptionEnd,
          textSubscriptionStart, therapyDoubtsTitle, therapyInfoItem, therapyScheduleTitle,
          tvInviteFriends, unsubscribeButton);
    }
    // getResourceName gives the full name in the form package:id/entry. For example, if btnFAQ
    // were absent, id would be R.id.btnFAQ and the message would end with ":id/btnFAQ".
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time with the missing view named, instead of leaving a null field that would
    // fail later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
