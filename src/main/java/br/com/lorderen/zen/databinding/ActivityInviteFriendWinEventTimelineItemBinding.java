/*
 * Binds the children of one event row's layout to typed, non-null fields, so callers reach each
 * child without doing their own lookups. Either inflate method builds the view tree from the
 * layout resource and passes its root to bind. bind checks every required child in a fixed order
 * and hands them all to the private constructor in a single call. The root ConstraintLayout is
 * both getRoot's result and the clEventsTimelineItem field. A missing child ends binding with a
 * NullPointerException that names its resource id, and no partial binding is ever returned.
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
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.widgets.RoundedDashedDividerView;
import br.com.lorderen.zen.widgets.shapeimageview.CircularImageView;

/**
 * Every field is final and set once by the private constructor, which only bind calls, so an
 * instance never changes after it is built.
 */
public final class ActivityInviteFriendWinEventTimelineItemBinding implements ViewBinding {
    /**
     * Reached from outside only through getRoot; it is the same object that clEventsTimelineItem
     * holds.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CircularImageView civInstallMsgDot;

    @NonNull
    public final CircularImageView civPlaceholderDot;

    @NonNull
    public final CircularImageView civRegisterMsgDot;

    @NonNull
    public final ConstraintLayout clEarnedPointsBadge;

    @NonNull
    public final ConstraintLayout clEventsDescriptions;

    /**
     * Not looked up by id: bind casts the root itself into this field, so it is identical to what
     * getRoot returns.
     */
    @NonNull
    public final ConstraintLayout clEventsTimelineItem;

    @NonNull
    public final ConstraintLayout clInstallMsg;

    @NonNull
    public final ConstraintLayout clRegisterMsg;

    /**
     * ConstraintLayout applies a visibility set on a Group to every view the Group references, not
     * to the Group alone.
     */
    @NonNull
    public final Group groupItemNumber;

    @NonNull
    public final Group groupPlaceholder;

    @NonNull
    public final Group groupTimelineEventItem;

    @NonNull
    public final ImageView ivEventsTimelineItemNumber;

    @NonNull
    public final RoundedDashedDividerView rddvBottom;

    @NonNull
    public final RoundedDashedDividerView rddvTop;

    @NonNull
    public final Space spaceEventsDescriptionBottom;

    @NonNull
    public final Space spaceLastItem;

    @NonNull
    public final TextView tvEventText;

    @NonNull
    public final TextView tvEventTitle;

    @NonNull
    public final TextView tvEventsTimelineItemNumber;

    @NonNull
    public final TextView tvInstallMsg;

    @NonNull
    public final TextView tvPlaceholderText;

    @NonNull
    public final TextView tvPointsAmmountBadge;

    @NonNull
    public final TextView tvRegisterMsg;

    /**
     * Private so that bind is the only way to build an instance, and then only after every view
     * has been found non-null.
     */
    private ActivityInviteFriendWinEventTimelineItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull CircularImageView civInstallMsgDot, @NonNull CircularImageView civPlaceholderDot,
            @NonNull CircularImageView civRegisterMsgDot, @NonNull ConstraintLayout clEarnedPointsBadge,
            @NonNull ConstraintLayout clEventsDescriptions, @NonNull ConstraintLayout clEventsTimelineItem,
            @NonNull ConstraintLayout clInstallMsg, @NonNull ConstraintLayout clRegisterMsg,
            @NonNull Group groupItemNumber, @NonNull Group groupPlaceholder, @NonNull Group groupTimelineEventItem,
            @NonNull ImageView ivEventsTimelineItemNumber, @NonNull RoundedDashedDividerView rddvBottom,
            @NonNull RoundedDashedDividerView rddvTop, @NonNull Space spaceEventsDescriptionBottom,
            @NonNull Space spaceLastItem, @NonNull TextView tvEventText, @NonNull TextView tvEventTitle,
            @NonNull TextView tvEventsTimelineItemNumber, @NonNull TextView tvInstallMsg,
            @NonNull TextView tvPlaceholderText, @NonNull TextView tvPointsAmmountBadge,
            @NonNull TextView tvRegisterMsg) {
        this.rootView = rootView;
        this.civInstallMsgDot = civInstallMsgDot;
        this.civPlaceholderDot = civPlaceholderDot;
        this.civRegisterMsgDot = civRegisterMsgDot;
        this.clEarnedPointsBadge = clEarnedPointsBadge;
        this.clEventsDescriptions = clEventsDescriptions;
        this.clEventsTimelineItem = clEventsTimelineItem;
        this.clInstallMsg = clInstallMsg;
        this.clRegisterMsg = clRegisterMsg;
        this.groupItemNumber = groupItemNumber;
        this.groupPlaceholder = groupPlaceholder;
        this.groupTimelineEventItem = groupTimelineEventItem;
        this.ivEventsTimelineItemNumber = ivEventsTimelineItemNumber;
        this.rddvBottom = rddvBottom;
        this.rddvTop = rddvTop;
        this.spaceEventsDescriptionBottom = spaceEventsDescriptionBottom;
        this.spaceLastItem = spaceLastItem;
        this.tvEventText = tvEventText;
        this.tvEventTitle = tvEventTitle;
        this.tvEventsTimelineItemNumber = tvEventsTimelineItemNumber;
        this.tvInstallMsg = tvInstallMsg;
        this.tvPlaceholderText = tvPlaceholderText;
        this.tvPointsAmmountBadge = tvPointsAmmountBadge;
        this.tvRegisterMsg = tvRegisterMsg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout that bind received, typed more narrowly than the
        // interface's View.
        return rootView;
    }

    @NonNull
    public static ActivityInviteFriendWinEventTimelineItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // No parent is passed, so the inflater has none from which to build layout params for the
        // root, and nothing is attached; the caller must add the view itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInviteFriendWinEventTimelineItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so parent only supplies layout params and the
        // inflater returns the layout's own root instead of parent.
        View root = inflater.inflate(R.layout.activity_invite_friend_win_event_timeline_item, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException; adding after inflation keeps the row's root, not the parent, as
        // the view that bind receives.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the root may already be attached, so a missing child throws while the
        // row stays inside parent.
        return bind(root);
    }

    @NonNull
    public static ActivityInviteFriendWinEventTimelineItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Every lookup sits inside this labeled block: a failed one breaks out with id still
        // holding the missing view's id, and only full success reaches the return inside it.
        missingId: {
            id = R.id.civ_install_msg_dot;
            // findChildViewById searches the root's descendants, and a null result means the
            // layout has no view with that id of a compatible type.
            CircularImageView civInstallMsgDot = ViewBindings.findChildViewById(rootView, id);
            if (civInstallMsgDot == null) {
                break missingId;
            }

            id = R.id.civ_placeholder_dot;
            CircularImageView civPlaceholderDot = ViewBindings.findChildViewById(rootView, id);
            if (civPlaceholderDot == null) {
                break missingId;
            }

            id = R.id.civ_register_msg_dot;
            CircularImageView civRegisterMsgDot = ViewBindings.findChildViewById(rootView, id);
            if (civRegisterMsgDot == null) {
                break missingId;
            }

            id = R.id.cl_earned_points_badge;
            ConstraintLayout clEarnedPointsBadge = ViewBindings.findChildViewById(rootView, id);
            if (clEarnedPointsBadge == null) {
                break missingId;
            }

            id = R.id.cl_events_descriptions;
            ConstraintLayout clEventsDescriptions = ViewBindings.findChildViewById(rootView, id);
            if (clEventsDescriptions == null) {
                break missingId;
            }

            // Filled by a cast, not a lookup, so id is left unchanged; a root that is not a
            // ConstraintLayout throws ClassCastException here instead of the missing-view error.
            ConstraintLayout clEventsTimelineItem = (ConstraintLayout) rootView;

            id = R.id.cl_install_msg;
            ConstraintLayout clInstallMsg = ViewBindings.findChildViewById(rootView, id);
            if (clInstallMsg == null) {
                break missingId;
            }

            id = R.id.cl_register_msg;
            ConstraintLayout clRegisterMsg = ViewBindings.findChildViewById(rootView, id);
            if (clRegisterMsg == null) {
                break missingId;
            }

            id = R.id.group_item_number;
            Group groupItemNumber = ViewBindings.findChildViewById(rootView, id);
            if (groupItemNumber == null) {
                break missingId;
            }

            id = R.id.group_placeholder;
            Group groupPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (groupPlaceholder == null) {
                break missingId;
            }

            id = R.id.group_timeline_event_item;
            Group groupTimelineEventItem = ViewBindings.findChildViewById(rootView, id);
            if (groupTimelineEventItem == null) {
                break missingId;
            }

            id = R.id.iv_events_timeline_item_number;
            ImageView ivEventsTimelineItemNumber = ViewBindings.findChildViewById(rootView, id);
            if (ivEventsTimelineItemNumber == null) {
                break missingId;
            }

            id = R.id.rddv_bottom;
            RoundedDashedDividerView rddvBottom = ViewBindings.findChildViewById(rootView, id);
            if (rddvBottom == null) {
                break missingId;
            }

            id = R.id.rddv_top;
            RoundedDashedDividerView rddvTop = ViewBindings.findChildViewById(rootView, id);
            if (rddvTop == null) {
                break missingId;
            }

            id = R.id.space_events_description_bottom;
            Space spaceEventsDescriptionBottom = ViewBindings.findChildViewById(rootView, id);
            if (spaceEventsDescriptionBottom == null) {
                break missingId;
            }

            id = R.id.space_last_item;
            Space spaceLastItem = ViewBindings.findChildViewById(rootView, id);
            if (spaceLastItem == null) {
                break missingId;
            }

            // Lookup order decides which id is reported when several views are absent: with
            // tv_event_text and tv_register_msg both gone, the message names tv_event_text,
            // because its check runs first.
            id = R.id.tv_event_text;
            TextView tvEventText = ViewBindings.findChildViewById(rootView, id);
            if (tvEventText == null) {
                break missingId;
            }

            id = R.id.tv_event_title;
            TextView tvEventTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvEventTitle == null) {
                break missingId;
            }

            id = R.id.tv_events_timeline_item_number;
            TextView tvEventsTimelineItemNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvEventsTimelineItemNumber == null) {
                break missingId;
            }

            id = R.id.tv_install_msg;
            TextView tvInstallMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvInstallMsg == null) {
                break missingId;
            }

            id = R.id.tv_placeholder_text;
            TextView tvPlaceholderText = ViewBindings.findChildViewById(rootView, id);
            if (tvPlaceholderText == null) {
                break missingId;
            }

            id = R.id.tv_points_ammount_badge;
            TextView tvPointsAmmountBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvPointsAmmountBadge == null) {
                break missingId;
            }

            id = R.id.tv_register_msg;
            TextView tvRegisterMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvRegisterMsg == null) {
                break missingId;
            }

            // rootView is cast again for the private root field, which is the same object already
            // held as clEventsTimelineItem.
            return new ActivityInviteFriendWinEventTimelineItemBinding((ConstraintLayout) rootView, civInstallMsgDot,
                    civPlaceholderDot, civRegisterMsgDot, clEarnedPointsBadge, clEventsDescriptions, clEventsTimelineItem,
                    clInstallMsg, clRegisterMsg, groupItemNumber, groupPlaceholder, groupTimelineEventItem,
                    ivEventsTimelineItemNumber, rddvBottom, rddvTop, spaceEventsDescriptionBottom, spaceLastItem,
                    tvEventText, tvEventTitle, tvEventsTimelineItemNumber, tvInstallMsg, tvPlaceholderText,
                    tvPointsAmmountBadge, tvRegisterMsg);
        }
        // Reached only through a break; getResourceName turns the int id into its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never hold a binding with an absent
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
