/*
 * Gives typed access to the views of the invite-friends layout that this class binds, so callers
 * never look them up by ID themselves. Both inflate overloads load
 * R.layout.activity_invite_friends_win and pass the root to bind. bind resolves each required
 * child by ID in a fixed order, then passes all of them to the private constructor. If any lookup
 * returns null, bind throws a NullPointerException naming that resource, so a returned instance
 * never holds a null field. The included timeline item is wrapped in its own binding class, and
 * the layout root is stored twice, as rootView and as inviteFriendsWinMain.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.widgets.shapeimageview.mask.PorterShapeImageView;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * All fields are final and assigned once in the constructor, so an instance stays tied to the view
 * tree it was bound from; binding a new tree means calling bind or inflate again.
 */
public final class ActivityInviteFriendsWinBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is typed ConstraintLayout because bind
     * casts the root to that type, so a layout whose root is another class fails with
     * ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout btnCloseInviteFriendsWin;

    @NonNull
    public final ConstraintLayout clBtnSendInvitation;

    @NonNull
    public final ConstraintLayout clFreeDaysInfo;

    @NonNull
    public final ConstraintLayout clInviteFriendsWinHeader;

    @NonNull
    public final ConstraintLayout clNsvMain;

    @NonNull
    public final ConstraintLayout clUserPic;

    @NonNull
    public final FrameLayout flInviteFriendsWinBlurFragment;

    @NonNull
    public final FrameLayout flInviteFriendsWinModal;

    @NonNull
    public final Group groupInvitesInfo;

    /**
     * This holds a nested binding rather than a View, so the included item's own child views are
     * reached through this object's fields.
     */
    @NonNull
    public final ActivityInviteFriendWinFirstEventTimelineItemBinding includeInviteFriendWinFirstEventTimelineItem;

    /**
     * Refers to the same object as rootView, because bind assigns the cast root here instead of
     * looking up a child.
     */
    @NonNull
    public final ConstraintLayout inviteFriendsWinMain;

    @NonNull
    public final ImageView ivFreeDaysIcon;

    @NonNull
    public final ImageView ivNameArrowProceed;

    @NonNull
    public final PorterShapeImageView ivUser;

    @NonNull
    public final PorterShapeImageView ivUserInitials;

    @NonNull
    public final RoundedImageView ivUserMask;

    @NonNull
    public final NestedScrollView nsvInviteFriendsWin;

    @NonNull
    public final ProgressBar pbInviteFriendsWinExtraSpinner;

    @NonNull
    public final ProgressBar pbInvitesInfo;

    @NonNull
    public final RecyclerView rvEventsTimeline;

    @NonNull
    public final RecyclerView rvReachedFriends;

    /**
     * The type is the androidx.legacy Space, so the layout must use that class for the lookup
     * result to match this field.
     */
    @NonNull
    public final Space spaceHeaderBottom;

    /**
     * The field name follows the resource ID tv_free_days_ammount, so renaming one without the
     * other breaks the lookup.
     */
    @NonNull
    public final TextView tvFreeDaysAmmount;

    @NonNull
    public final TextView tvFreeDaysLabel;

    @NonNull
    public final TextView tvHowItWorks;

    @NonNull
    public final TextView tvInfoWExpirationDate;

    @NonNull
    public final TextView tvNameProceedRegister;

    @NonNull
    public final TextView tvReachedFriendsLabel;

    @NonNull
    public final TextView tvUserName;

    @NonNull
    public final TextView tvUserNameInitials;

    /**
     * Declared as plain View, so the layout may use any view class for this ID.
     */
    @NonNull
    public final View viewDivider;

    /**
     * Only bind calls this, after every lookup has succeeded. Many parameters share a type, so
     * arguments passed in the wrong order would compile but wire fields to the wrong views; the
     * order here must match the call in bind.
     */
    private ActivityInviteFriendsWinBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout btnCloseInviteFriendsWin,
            @NonNull ConstraintLayout clBtnSendInvitation,
            @NonNull ConstraintLayout clFreeDaysInfo,
            @NonNull ConstraintLayout clInviteFriendsWinHeader,
            @NonNull ConstraintLayout clNsvMain, @NonNull ConstraintLayout clUserPic,
            @NonNull FrameLayout flInviteFriendsWinBlurFragment,
            @NonNull FrameLayout flInviteFriendsWinModal, @NonNull Group groupInvitesInfo,
            @NonNull ActivityInviteFriendWinFirstEventTimelineItemBinding includeInviteFriendWinFirstEventTimelineItem,
            @NonNull ConstraintLayout inviteFriendsWinMain, @NonNull ImageView ivFreeDaysIcon,
            @NonNull ImageView ivNameArrowProceed, @NonNull PorterShapeImageView ivUser,
            @NonNull PorterShapeImageView ivUserInitials, @NonNull RoundedImageView ivUserMask,
            @NonNull NestedScrollView nsvInviteFriendsWin,
            @NonNull ProgressBar pbInviteFriendsWinExtraSpinner,
            @NonNull ProgressBar pbInvitesInfo, @NonNull RecyclerView rvEventsTimeline,
            @NonNull RecyclerView rvReachedFriends, @NonNull Space spaceHeaderBottom,
            @NonNull TextView tvFreeDaysAmmount, @NonNull TextView tvFreeDaysLabel,
            @NonNull TextView tvHowItWorks, @NonNull TextView tvInfoWExpirationDate,
            @NonNull TextView tvNameProceedRegister, @NonNull TextView tvReachedFriendsLabel,
            @NonNull TextView tvUserName, @NonNull TextView tvUserNameInitials,
            @NonNull View viewDivider) {
        this.rootView = rootView;
        this.btnCloseInviteFriendsWin = btnCloseInviteFriendsWin;
        this.clBtnSendInvitation = clBtnSendInvitation;
        this.clFreeDaysInfo = clFreeDaysInfo;
        this.clInviteFriendsWinHeader = clInviteFriendsWinHeader;
        this.clNsvMain = clNsvMain;
        this.clUserPic = clUserPic;
        this.flInviteFriendsWinBlurFragment = flInviteFriendsWinBlurFragment;
        this.flInviteFriendsWinModal = flInviteFriendsWinModal;
        this.groupInvitesInfo = groupInvitesInfo;
        this.includeInviteFriendWinFirstEventTimelineItem = includeInviteFriendWinFirstEventTimelineItem;
        this.inviteFriendsWinMain = inviteFriendsWinMain;
        this.ivFreeDaysIcon = ivFreeDaysIcon;
        this.ivNameArrowProceed = ivNameArrowProceed;
        this.ivUser = ivUser;
        this.ivUserInitials = ivUserInitials;
        this.ivUserMask = ivUserMask;
        this.nsvInviteFriendsWin = nsvInviteFriendsWin;
        this.pbInviteFriendsWinExtraSpinner = pbInviteFriendsWinExtraSpinner;
        this.pbInvitesInfo = pbInvitesInfo;
        this.rvEventsTimeline = rvEventsTimeline;
        this.rvReachedFriends = rvReachedFriends;
        this.spaceHeaderBottom = spaceHeaderBottom;
        this.tvFreeDaysAmmount = tvFreeDaysAmmount;
        this.tvFreeDaysLabel = tvFreeDaysLabel;
        this.tvHowItWorks = tvHowItWorks;
        this.tvInfoWExpirationDate = tvInfoWExpirationDate;
        this.tvNameProceedRegister = tvNameProceedRegister;
        this.tvReachedFriendsLabel = tvReachedFriendsLabel;
        this.tvUserName = tvUserName;
        this.tvUserNameInitials = tvUserNameInitials;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityInviteFriendsWinBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attach, the inflated root's layout parameters are not resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInviteFriendsWinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false for attaching, because attaching inside
        // LayoutInflater.inflate would return the parent instead of the layout root, and bind
        // needs the layout root. Attaching is then done by hand below. If attachToParent is true
        // while parent is null, the addView call throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_invite_friends_win, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths end here, so a layout missing a required ID fails during inflate as
        // well.
        return bind(root);
    }

    @NonNull
    public static ActivityInviteFriendsWinBinding bind(@NonNull View rootView) {
        // Each step assigns the ID it is about to look up before checking the result, so after a
        // break this variable names exactly the view that was missing.
        int id;
        // Every null check breaks out of this labeled block to the throw that follows it; the only
        // normal exit is the return at the end of the block.
        missingId: {
            id = R.id.btn_close_invite_friends_win;
            // The generic lookup result is assigned straight to the declared type, so a view with
            // this ID but a different class would fail at runtime rather than at compile time.
            ConstraintLayout btnCloseInviteFriendsWin = ViewBindings.findChildViewById(rootView, id);
            if (btnCloseInviteFriendsWin == null) {
                break missingId;
            }

            id = R.id.cl_btn_send_invitation;
            ConstraintLayout clBtnSendInvitation = ViewBindings.findChildViewById(rootView, id);
            if (clBtnSendInvitation == null) {
                break missingId;
            }

            id = R.id.cl_free_days_info;
            ConstraintLayout clFreeDaysInfo = ViewBindings.findChildViewById(rootView, id);
            if (clFreeDaysInfo == null) {
                break missingId;
            }

            id = R.id.cl_invite_friends_win_header;
            ConstraintLayout clInviteFriendsWinHeader = ViewBindings.findChildViewById(rootView, id);
            if (clInviteFriendsWinHeader == null) {
                break missingId;
            }

            id = R.id.cl_nsv_main;
            ConstraintLayout clNsvMain = ViewBindings.findChildViewById(rootView, id);
            if (clNsvMain == null) {
                break missingId;
            }

            id = R.id.cl_user_pic;
            ConstraintLayout clUserPic = ViewBindings.findChildViewById(rootView, id);
            if (clUserPic == null) {
                break missingId;
            }

            id = R.id.fl_invite_friends_win_blur_fragment;
            FrameLayout flInviteFriendsWinBlurFragment = ViewBindings.findChildViewById(rootView, id);
            if (flInviteFriendsWinBlurFragment == null) {
                break missingId;
            }

            id = R.id.fl_invite_friends_win_modal;
            FrameLayout flInviteFriendsWinModal = ViewBindings.findChildViewById(rootView, id);
            if (flInviteFriendsWinModal == null) {
                break missingId;
            }

            id = R.id.group_invites_info;
            Group groupInvitesInfo = ViewBindings.findChildViewById(rootView, id);
            if (groupInvitesInfo == null) {
                break missingId;
            }

            id = R.id.include_invite_friend_win_first_event_timeline_item;
            // The include is first found as a plain View; a null here stops binding before the
            // nested bind is attempted.
            View includeInviteFriendWinFirstEventTimelineItem = ViewBindings.findChildViewById(rootView, id);
            if (includeInviteFriendWinFirstEventTimelineItem == null) {
                break missingId;
            }
            // The found include root is handed to the nested class's bind, and the resulting
            // binding object, not the raw view, is what the constructor receives.
            ActivityInviteFriendWinFirstEventTimelineItemBinding binding_includeInviteFriendWinFirstEventTimelineItem = ActivityInviteFriendWinFirstEventTimelineItemBinding.bind(includeInviteFriendWinFirstEventTimelineItem);

            // No lookup happens here, so id is not reassigned and no null check is needed; the
            // cast fails with ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout inviteFriendsWinMain = (ConstraintLayout) rootView;

            id = R.id.iv_free_days_icon;
            ImageView ivFreeDaysIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivFreeDaysIcon == null) {
                break missingId;
            }

            id = R.id.iv_name_arrow_proceed;
            ImageView ivNameArrowProceed = ViewBindings.findChildViewById(rootView, id);
            if (ivNameArrowProceed == null) {
                break missingId;
            }

            id = R.id.iv_user;
            PorterShapeImageView ivUser = ViewBindings.findChildViewById(rootView, id);
            if (ivUser == null) {
                break missingId;
            }

            id = R.id.iv_user_initials;
            PorterShapeImageView ivUserInitials = ViewBindings.findChildViewById(rootView, id);
            if (ivUserInitials == null) {
                break missingId;
            }

            id = R.id.iv_user_mask;
            RoundedImageView ivUserMask = ViewBindings.findChildViewById(rootView, id);
            if (ivUserMask == null) {
                break missingId;
            }

            id = R.id.nsv_invite_friends_win;
            NestedScrollView nsvInviteFriendsWin = ViewBindings.findChildViewById(rootView, id);
            if (nsvInviteFriendsWin == null) {
                break missingId;
            }

            // The lookups are independent of one another; their order only decides which missing
            // ID is reported first when several are absent.
            id = R.id.pb_invite_friends_win_extra_spinner;
            ProgressBar pbInviteFriendsWinExtraSpinner = ViewBindings.findChildViewById(rootView, id);
            if (pbInviteFriendsWinExtraSpinner == null) {
                break missingId;
            }

            id = R.id.pb_invites_info;
            ProgressBar pbInvitesInfo = ViewBindings.findChildViewById(rootView, id);
            if (pbInvitesInfo == null) {
                break missingId;
            }

            id = R.id.rv_events_timeline;
            RecyclerView rvEventsTimeline = ViewBindings.findChildViewById(rootView, id);
            if (rvEventsTimeline == null) {
                break missingId;
            }

            id = R.id.rv_reached_friends;
            RecyclerView rvReachedFriends = ViewBindings.findChildViewById(rootView, id);
            if (rvReachedFriends == null) {
                break missingId;
            }

            id = R.id.space_header_bottom;
            Space spaceHeaderBottom = ViewBindings.findChildViewById(rootView, id);
            if (spaceHeaderBottom == null) {
                break missingId;
            }

            id = R.id.tv_free_days_ammount;
            TextView tvFreeDaysAmmount = ViewBindings.findChildViewById(rootView, id);
            if (tvFreeDaysAmmount == null) {
                break missingId;
            }

            id = R.id.tv_free_days_label;
            TextView tvFreeDaysLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvFreeDaysLabel == null) {
                break missingId;
            }

            id = R.id.tv_how_it_works;
            TextView tvHowItWorks = ViewBindings.findChildViewById(rootView, id);
            if (tvHowItWorks == null) {
                break missingId;
            }

            id = R.id.tv_info_w_expiration_date;
            TextView tvInfoWExpirationDate = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoWExpirationDate == null) {
                break missingId;
            }

            id = R.id.tv_name_proceed_register;
            TextView tvNameProceedRegister = ViewBindings.findChildViewById(rootView, id);
            if (tvNameProceedRegister == null) {
                break missingId;
            }

            id = R.id.tv_reached_friends_label;
            TextView tvReachedFriendsLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvReachedFriendsLabel == null) {
                break missingId;
            }

            id = R.id.tv_user_name;
            TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
            if (tvUserName == null) {
                break missingId;
            }

            id = R.id.tv_user_name_initials;
            TextView tvUserNameInitials = ViewBindings.findChildViewById(rootView, id);
            if (tvUserNameInitials == null) {
                break missingId;
            }

            id = R.id.view_divider;
            // This is the last required lookup; passing it means every field the constructor needs
            // has been found.
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            // The root is cast again for the rootView parameter, and the argument order mirrors
            // the constructor's parameter list one for one.
            return new ActivityInviteFriendsWinBinding((ConstraintLayout) rootView,
                    btnCloseInviteFriendsWin, clBtnSendInvitation, clFreeDaysInfo,
                    clInviteFriendsWinHeader, clNsvMain, clUserPic, flInviteFriendsWinBlurFragment,
                    flInviteFriendsWinModal, groupInvitesInfo, binding_includeInviteFriendWinFirstEventTimelineItem,
                    inviteFriendsWinMain, ivFreeDaysIcon, ivNameArrowProceed, ivUser, ivUserInitials,
                    ivUserMask, nsvInviteFriendsWin, pbInviteFriendsWinExtraSpinner, pbInvitesInfo,
                    rvEventsTimeline, rvReachedFriends, spaceHeaderBottom, tvFreeDaysAmmount,
                    tvFreeDaysLabel, tvHowItWorks, tvInfoWExpirationDate, tvNameProceedRegister,
                    tvReachedFriendsLabel, tvUserName, tvUserNameInitials, viewDivider);
        }
        // Reached only by a break, so id holds the failed lookup's ID. getResourceName turns it
        // into a package:type/name string. For example, if iv_user is absent, the message reads
        // "Missing required view with ID: br.com.lorderen.zen:id/iv_user".
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the @NonNull promise on bind's return value,
        // and it surfaces a layout and binding mismatch at the first bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
