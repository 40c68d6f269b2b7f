/*
 * Binds the views of the invite-friends modal layout to typed fields: clickable containers with
 * their labels, three Group helpers, image views, a nested scroll view and several text labels.
 * Both inflate methods inflate the layout and pass its root to bind, and bind can also be called
 * on a root inflated elsewhere. bind resolves each required id in a fixed order and treats the
 * root itself as one of the views. It then either returns a holder whose fields are all non-null
 * or throws a NullPointerException naming the first id it did not find. The holder only stores
 * references and sets no listeners, text or visibility.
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
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

/**
 * Each public field is final and assigned once in the private constructor, which only bind calls.
 * A holder obtained from bind or inflate therefore needs no null checks on its fields.
 */
public final class FragmentInviteFriendsWinBinding implements ViewBinding {
    /**
     * bind reads this as a ConstraintLayout even though it is named like a button. If the layout
     * declares this id on an element of another class, bind fails with a ClassCastException.
     */
    @NonNull
    public final ConstraintLayout btnCloseModalInviteFriendsWin;

    @NonNull
    public final ConstraintLayout clBtnDontSelectAccount;

    @NonNull
    public final ConstraintLayout clBtnSelectAccount;

    @NonNull
    public final ConstraintLayout clInviteFriendsWinModal;

    @NonNull
    public final ConstraintLayout clInviteFriendsWinModalCongratsEarnedPointsOnGiftImg;

    /**
     * Held as the androidx Group helper rather than as a container of views. In that library,
     * changing a Group's visibility applies to the views it references in the layout.
     */
    @NonNull
    public final Group groupCongratsOnEarningPoints;

    @NonNull
    public final Group groupHowItWorks;

    @NonNull
    public final Group groupSelectAccount;

    /**
     * Not found by id: bind assigns the root view here, so this field and getRoot() return the
     * same object.
     */
    @NonNull
    public final ConstraintLayout inviteFriendsWinModalMain;

    @NonNull
    public final ImageView ivInviteFriendsWinFirstModalGiftImg;

    @NonNull
    public final ImageView ivInviteFriendsWinFirstModalShape;

    @NonNull
    public final ImageView ivInviteFriendsWinModalCongratsGiftImg;

    @NonNull
    public final ImageView ivInviteFriendsWinModalCongratsGiftImgShadow;

    @NonNull
    public final ImageView ivInviteFriendsWinModalCongratsShape;

    /**
     * nsvMain and nsvMainChild are each looked up from the root independently. bind does not check
     * that one is nested inside the other.
     */
    @NonNull
    public final NestedScrollView nsvMain;

    @NonNull
    public final ConstraintLayout nsvMainChild;

    @NonNull
    public final TextView tvBtnDontSelectAccount;

    @NonNull
    public final TextView tvBtnSelectAccount;

    @NonNull
    public final TextView tvInviteFriendsWinLabelDaysEarned;

    @NonNull
    public final TextView tvInviteFriendsWinLabelExpirationDate;

    @NonNull
    public final TextView tvInviteFriendsWinLabelInstallation;

    @NonNull
    public final TextView tvInviteFriendsWinLabelRegister;

    @NonNull
    public final TextView tvInviteFriendsWinLabelValue;

    @NonNull
    public final TextView tvInviteFriendsWinModalCongratsEarnedPointsOnGiftImg;

    @NonNull
    public final TextView tvInviteFriendsWinModalFirstText;

    @NonNull
    public final TextView tvInviteFriendsWinModalFirstTitleEarnedPoints;

    @NonNull
    public final TextView tvInviteFriendsWinModalFirstTitleHowItWorks;

    /**
     * Stores each argument as given; the presence of every view is checked in bind before this
     * runs. Many parameters share a type, so the argument order at the call in bind must match
     * this parameter order. Swapping two, for example two TextView labels, would still compile and
     * would silently bind the wrong views.
     */
    private FragmentInviteFriendsWinBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout btnCloseModalInviteFriendsWin,
            @NonNull ConstraintLayout clBtnDontSelectAccount,
            @NonNull ConstraintLayout clBtnSelectAccount,
            @NonNull ConstraintLayout clInviteFriendsWinModal,
            @NonNull ConstraintLayout clInviteFriendsWinModalCongratsEarnedPointsOnGiftImg,
            @NonNull Group groupCongratsOnEarningPoints,
            @NonNull Group groupHowItWorks,
            @NonNull Group groupSelectAccount,
            @NonNull ConstraintLayout inviteFriendsWinModalMain,
            @NonNull ImageView ivInviteFriendsWinFirstModalGiftImg,
            @NonNull ImageView ivInviteFriendsWinFirstModalShape,
            @NonNull ImageView ivInviteFriendsWinModalCongratsGiftImg,
            @NonNull ImageView ivInviteFriendsWinModalCongratsGiftImgShadow,
            @NonNull ImageView ivInviteFriendsWinModalCongratsShape,
            @NonNull NestedScrollView nsvMain,
            @NonNull ConstraintLayout nsvMainChild,
            @NonNull TextView tvBtnDontSelectAccount,
            @NonNull TextView tvBtnSelectAccount,
            @NonNull TextView tvInviteFriendsWinLabelDaysEarned,
            @NonNull TextView tvInviteFriendsWinLabelExpirationDate,
            @NonNull TextView tvInviteFriendsWinLabelInstallation,
            @NonNull TextView tvInviteFriendsWinLabelRegister,
            @NonNull TextView tvInviteFriendsWinLabelValue,
            @NonNull TextView tvInviteFriendsWinModalCongratsEarnedPointsOnGiftImg,
            @NonNull TextView tvInviteFriendsWinModalFirstText,
            @NonNull TextView tvInviteFriendsWinModalFirstTitleEarnedPoints,
            @NonNull TextView tvInviteFriendsWinModalFirstTitleHowItWorks) {
        // Assigned first, although the field is declared further down; Java allows a field to be
        // declared after the constructor that uses it.
        this.rootView = rootView;
        this.btnCloseModalInviteFriendsWin = btnCloseModalInviteFriendsWin;
        this.clBtnDontSelectAccount = clBtnDontSelectAccount;
        this.clBtnSelectAccount = clBtnSelectAccount;
        this.clInviteFriendsWinModal = clInviteFriendsWinModal;
        this.clInviteFriendsWinModalCongratsEarnedPointsOnGiftImg = clInviteFriendsWinModalCongratsEarnedPointsOnGiftImg;
        this.groupCongratsOnEarningPoints = groupCongratsOnEarningPoints;
        this.groupHowItWorks = groupHowItWorks;
        this.groupSelectAccount = groupSelectAccount;
        this.inviteFriendsWinModalMain = inviteFriendsWinModalMain;
        this.ivInviteFriendsWinFirstModalGiftImg = ivInviteFriendsWinFirstModalGiftImg;
        this.ivInviteFriendsWinFirstModalShape = ivInviteFriendsWinFirstModalShape;
        this.ivInviteFriendsWinModalCongratsGiftImg = ivInviteFriendsWinModalCongratsGiftImg;
        this.ivInviteFriendsWinModalCongratsGiftImgShadow = ivInviteFriendsWinModalCongratsGiftImgShadow;
        this.ivInviteFriendsWinModalCongratsShape = ivInviteFriendsWinModalCongratsShape;
        this.nsvMain = nsvMain;
        this.nsvMainChild = nsvMainChild;
        this.tvBtnDontSelectAccount = tvBtnDontSelectAccount;
        this.tvBtnSelectAccount = tvBtnSelectAccount;
        this.tvInviteFriendsWinLabelDaysEarned = tvInviteFriendsWinLabelDaysEarned;
        this.tvInviteFriendsWinLabelExpirationDate = tvInviteFriendsWinLabelExpirationDate;
        this.tvInviteFriendsWinLabelInstallation = tvInviteFriendsWinLabelInstallation;
        this.tvInviteFriendsWinLabelRegister = tvInviteFriendsWinLabelRegister;
        this.tvInviteFriendsWinLabelValue = tvInviteFriendsWinLabelValue;
        this.tvInviteFriendsWinModalCongratsEarnedPointsOnGiftImg = tvInviteFriendsWinModalCongratsEarnedPointsOnGiftImg;
        this.tvInviteFriendsWinModalFirstText = tvInviteFriendsWinModalFirstText;
        this.tvInviteFriendsWinModalFirstTitleEarnedPoints = tvInviteFriendsWinModalFirstTitleEarnedPoints;
        this.tvInviteFriendsWinModalFirstTitleHowItWorks = tvInviteFriendsWinModalFirstTitleHowItWorks;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout and always returns the root stored
     * by the constructor.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Declared after the methods, which does not change its meaning. It holds the same object as
     * inviteFriendsWinModalMain, because bind passes the root for both.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static FragmentInviteFriendsWinBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root gets no layout params
        // generated from a container. Callers that have a container should use the three-argument
        // form.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentInviteFriendsWinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent so layout params fit that container, but always passes false for
        // attaching. With true, LayoutInflater would return the parent rather than the modal's own
        // root, and bind would then cast the wrong view.
        View root = inflater.inflate(R.layout.fragment_invite_friends_win, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException. The root is added as the parent's last child.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentInviteFriendsWinBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // Execution can only leave this block through a break, because its last statement returns.
        // The code after it therefore runs exactly when a lookup failed, and id still holds the id
        // of that failed lookup.
        missingId: {
            id = R.id.btn_close_modal_invite_friends_win;
            // findChildViewById searches below rootView and returns null when nothing carries the
            // id. A match of a different class is caught by the typed assignment as a
            // ClassCastException rather than by the null check.
            ConstraintLayout btnCloseModalInviteFriendsWin = ViewBindings.findChildViewById(rootView, id);
            if (btnCloseModalInviteFriendsWin == null) {
                break missingId;
            }

            id = R.id.cl_btn_dont_select_account;
            ConstraintLayout clBtnDontSelectAccount = ViewBindings.findChildViewById(rootView, id);
            if (clBtnDontSelectAccount == null) {
                break missingId;
            }

            id = R.id.cl_btn_select_account;
            ConstraintLayout clBtnSelectAccount = ViewBindings.findChildViewById(rootView, id);
            if (clBtnSelectAccount == null) {
                break missingId;
            }

            id = R.id.cl_invite_friends_win_modal;
            ConstraintLayout clInviteFriendsWinModal = ViewBindings.findChildViewById(rootView, id);
            if (clInviteFriendsWinModal == null) {
                break missingId;
            }

            id = R.id.cl_invite_friends_win_modal_congrats_earned_points_on_gift_img;
            ConstraintLayout clInviteFriendsWinModalCongratsEarnedPointsOnGiftImg = ViewBindings.findChildViewById(rootView, id);
            if (clInviteFriendsWinModalCongratsEarnedPointsOnGiftImg == null) {
                break missingId;
            }

            id = R.id.group_congrats_on_earning_points;
            // The Group is found like any other child, because the helper is itself a View inside
            // the ConstraintLayout hierarchy.
            Group groupCongratsOnEarningPoints = ViewBindings.findChildViewById(rootView, id);
            if (groupCongratsOnEarningPoints == null) {
                break missingId;
            }

            id = R.id.group_how_it_works;
            Group groupHowItWorks = ViewBindings.findChildViewById(rootView, id);
            if (groupHowItWorks == null) {
                break missingId;
            }

            id = R.id.group_select_account;
            Group groupSelectAccount = ViewBindings.findChildViewById(rootView, id);
            if (groupSelectAccount == null) {
                break missingId;
            }

            // The root is cast with no lookup and no null check. If the layout's top element is
            // not a ConstraintLayout, bind stops here with a ClassCastException. id still holds
            // group_select_account's id, which is harmless because nothing after this cast breaks
            // without first setting id again.
            ConstraintLayout inviteFriendsWinModalMain = (ConstraintLayout) rootView;

            id = R.id.iv_invite_friends_win_first_modal_gift_img;
            ImageView ivInviteFriendsWinFirstModalGiftImg = ViewBindings.findChildViewById(rootView, id);
            if (ivInviteFriendsWinFirstModalGiftImg == null) {
                break missingId;
            }

            id = R.id.iv_invite_friends_win_first_modal_shape;
            ImageView ivInviteFriendsWinFirstModalShape = ViewBindings.findChildViewById(rootView, id);
            if (ivInviteFriendsWinFirstModalShape == null) {
                break missingId;
            }

            id = R.id.iv_invite_friends_win_modal_congrats_gift_img;
            ImageView ivInviteFriendsWinModalCongratsGiftImg = ViewBindings.findChildViewById(rootView, id);
            if (ivInviteFriendsWinModalCongratsGiftImg == null) {
                break missingId;
            }

            id = R.id.iv_invite_friends_win_modal_congrats_gift_img_shadow;
            ImageView ivInviteFriendsWinModalCongratsGiftImgShadow = ViewBindings.findChildViewById(rootView, id);
            if (ivInviteFriendsWinModalCongratsGiftImgShadow == null) {
                break missingId;
            }

            id = R.id.iv_invite_friends_win_modal_congrats_shape;
            ImageView ivInviteFriendsWinModalCongratsShape = ViewBindings.findChildViewById(rootView, id);
            if (ivInviteFriendsWinModalCongratsShape == null) {
                break missingId;
            }

            id = R.id.nsv_main;
            // The scroll view is typed as the androidx NestedScrollView. A plain ScrollView under
            // this id would fail the typed assignment with a ClassCastException rather than
            // returning null.
            NestedScrollView nsvMain = ViewBindings.findChildViewById(rootView, id);
            if (nsvMain == null) {
                break missingId;
            }

            id = R.id.nsv_main_child;
            // The scroll view's child is bound directly from the root rather than through nsvMain,
            // so callers reach it without walking the hierarchy.
            ConstraintLayout nsvMainChild = ViewBindings.findChildViewById(rootView, id);
            if (nsvMainChild == null) {
                break missingId;
            }

            id = R.id.tv_btn_dont_select_account;
            TextView tvBtnDontSelectAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvBtnDontSelectAccount == null) {
                break missingId;
            }

            id = R.id.tv_btn_select_account;
            TextView tvBtnSelectAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvBtnSelectAccount == null) {
                break missingId;
            }

            id = R.id.tv_invite_friends_win_label_days_earned;
            TextView tvInviteFriendsWinLabelDaysEarned = ViewBindings.findChildViewById(rootView, id);
            if (tvInviteFriendsWinLabelDaysEarned == null) {
                break missingId;
            }

            id = R.id.tv_invite_friends_win_label_expiration_date;
            TextView tvInviteFriendsWinLabelExpirationDate = ViewBindings.findChildViewById(rootView, id);
            if (tvInviteFriendsWinLabelExpirationDate == null) {
                break missingId;
            }

            id = R.id.tv_invite_friends_win_label_installation;
            TextView tvInviteFriendsWinLabelInstallation = ViewBindings.findChildViewById(rootView, id);
            if (tvInviteFriendsWinLabelInstallation == null) {
                break missingId;
            }

            id = R.id.tv_invite_friends_win_label_register;
            TextView tvInviteFriendsWinLabelRegister = ViewBindings.findChildViewById(rootView, id);
            if (tvInviteFriendsWinLabelRegister == null) {
                break missingId;
            }

            id = R.id.tv_invite_friends_win_label_value;
            TextView tvInviteFriendsWinLabelValue = ViewBindings.findChildViewById(rootView, id);
            if (tvInviteFriendsWinLabelValue == null) {
                break missingId;
            }

            id = R.id.tv_invite_friends_win_modal_congrats_earned_points_on_gift_img;
            TextView tvInviteFriendsWinModalCongratsEarnedPointsOnGiftImg = ViewBindings.findChildViewById(rootView, id);
            if (tvInviteFriendsWinModalCongratsEarnedPointsOnGiftImg == null) {
                break missingId;
            }

            id = R.id.tv_invite_friends_win_modal_first_text;
            TextView tvInviteFriendsWinModalFirstText = ViewBindings.findChildViewById(rootView, id);
            if (tvInviteFriendsWinModalFirstText == null) {
                break missingId;
            }

            id = R.id.tv_invite_friends_win_modal_first_title_earned_points;
            TextView tvInviteFriendsWinModalFirstTitleEarnedPoints = ViewBindings.findChildViewById(rootView, id);
            if (tvInviteFriendsWinModalFirstTitleEarnedPoints == null) {
                break missingId;
            }

            id = R.id.tv_invite_friends_win_modal_first_title_how_it_works;
            TextView tvInviteFriendsWinModalFirstTitleHowItWorks = ViewBindings.findChildViewById(rootView, id);
            if (tvInviteFriendsWinModalFirstTitleHowItWorks == null) {
                break missingId;
            }

            // Reached only after all twenty-six id lookups succeeded. The root is cast once more
            // for the rootView field, so rootView and inviteFriendsWinModalMain share one
            // reference.
            return new FragmentInviteFriendsWinBinding((ConstraintLayout) rootView, btnCloseModalInviteFriendsWin,
                    clBtnDontSelectAccount, clBtnSelectAccount, clInviteFriendsWinModal,
                    clInviteFriendsWinModalCongratsEarnedPointsOnGiftImg, groupCongratsOnEarningPoints,
                    groupHowItWorks, groupSelectAccount, inviteFriendsWinModalMain,
                    ivInviteFriendsWinFirstModalGiftImg, ivInviteFriendsWinFirstModalShape,
                    ivInviteFriendsWinModalCongratsGiftImg, ivInviteFriendsWinModalCongratsGiftImgShadow,
                    ivInviteFriendsWinModalCongratsShape, nsvMain, nsvMainChild, tvBtnDontSelectAccount,
                    tvBtnSelectAccount, tvInviteFriendsWinLabelDaysEarned, tvInviteFriendsWinLabelExpirationDate,
                    tvInviteFriendsWinLabelInstallation, tvInviteFriendsWinLabelRegister, tvInviteFriendsWinLabelValue,
                    tvInviteFriendsWinModalCongratsEarnedPointsOnGiftImg, tvInviteFriendsWinModalFirstText,
                    tvInviteFriendsWinModalFirstTitleEarnedPoints, tvInviteFriendsWinModalFirstTitleHowItWorks);
        }
        // Turns the numeric id into its full resource name, for example
        // br.com.lorderen.zen:id/nsv_main, so the message names the id as it appears in the
        // layout.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing id is reported. For example, if both nsv_main and
        // tv_btn_select_account are absent, nsv_main is looked up first, so the message names it
        // and the later lookups never run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
