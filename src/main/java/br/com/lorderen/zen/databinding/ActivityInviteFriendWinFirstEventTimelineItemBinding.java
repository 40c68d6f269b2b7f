/*
 * Binds the children of the first timeline row's layout to typed, non-null fields. The inflate
 * methods build the view tree and pass its root to bind. bind takes the root by cast, finds the
 * other twelve views by id in a fixed order, and gives them all to the private constructor at
 * once. The first view that is not found stops binding with a NullPointerException that names its
 * resource id.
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
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.widgets.RoundedDashedDividerView;

/**
 * Immutable once built: every field is final and assigned only in the private constructor, which
 * only bind calls.
 */
public final class ActivityInviteFriendWinFirstEventTimelineItemBinding implements ViewBinding {
    /**
     * The same object as clEventsTimelineFirstItem, because bind casts the one root into both.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clEventsTimelineFirstItem;

    @NonNull
    public final ConstraintLayout clLinkCopied;

    @NonNull
    public final ConstraintLayout clShareLinkBox;

    @NonNull
    public final ImageView ivCheckMark;

    @NonNull
    public final ImageView ivEventsTimelineFirstItemNumber;

    @NonNull
    public final RoundedDashedDividerView rddvFirstItemBottom;

    @NonNull
    public final Space spaceLastItem;

    @NonNull
    public final TextView tvEventCopyLink;

    @NonNull
    public final TextView tvEventsLink;

    @NonNull
    public final TextView tvEventsTimelineFirstItemNumber;

    @NonNull
    public final TextView tvLinkCopied;

    @NonNull
    public final TextView tvShareLinkText;

    @NonNull
    public final TextView tvShareLinkTitle;

    /**
     * Private so that an instance exists only after bind has found every child non-null.
     */
    private ActivityInviteFriendWinFirstEventTimelineItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clEventsTimelineFirstItem, @NonNull ConstraintLayout clLinkCopied,
            @NonNull ConstraintLayout clShareLinkBox, @NonNull ImageView ivCheckMark,
            @NonNull ImageView ivEventsTimelineFirstItemNumber, @NonNull RoundedDashedDividerView rddvFirstItemBottom,
            @NonNull Space spaceLastItem, @NonNull TextView tvEventCopyLink, @NonNull TextView tvEventsLink,
            @NonNull TextView tvEventsTimelineFirstItemNumber, @NonNull TextView tvLinkCopied,
            @NonNull TextView tvShareLinkText, @NonNull TextView tvShareLinkTitle) {
        this.rootView = rootView;
        this.clEventsTimelineFirstItem = clEventsTimelineFirstItem;
        this.clLinkCopied = clLinkCopied;
        this.clShareLinkBox = clShareLinkBox;
        this.ivCheckMark = ivCheckMark;
        this.ivEventsTimelineFirstItemNumber = ivEventsTimelineFirstItemNumber;
        this.rddvFirstItemBottom = rddvFirstItemBottom;
        this.spaceLastItem = spaceLastItem;
        this.tvEventCopyLink = tvEventCopyLink;
        this.tvEventsLink = tvEventsLink;
        this.tvEventsTimelineFirstItemNumber = tvEventsTimelineFirstItemNumber;
        this.tvLinkCopied = tvLinkCopied;
        this.tvShareLinkText = tvShareLinkText;
        this.tvShareLinkTitle = tvShareLinkTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root as a ConstraintLayout, narrower than the View the interface declares.
        return rootView;
    }

    @NonNull
    public static ActivityInviteFriendWinFirstEventTimelineItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent-derived layout params and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInviteFriendWinFirstEventTimelineItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached, so parent only supplies layout params and the returned view is the
        // layout's own root.
        View root = inflater.inflate(R.layout.activity_invite_friend_win_first_event_timeline_item, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws a NullPointerException;
        // a failure in bind then leaves the root already added.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInviteFriendWinFirstEventTimelineItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Leaving this block by break skips the return and goes to the error path, with id naming
        // the view that was not found.
        missingId: {
            // The cast comes before any id is set; this compiles because no break precedes the
            // first assignment, and Java requires id to be definitely assigned on every path that
            // breaks out. A root of another type throws ClassCastException here.
            ConstraintLayout clEventsTimelineFirstItem = (ConstraintLayout) rootView;

            id = R.id.cl_link_copied;
            ConstraintLayout clLinkCopied = ViewBindings.findChildViewById(rootView, id);
            if (clLinkCopied == null) {
                break missingId;
            }

            id = R.id.cl_share_link_box;
            ConstraintLayout clShareLinkBox = ViewBindings.findChildViewById(rootView, id);
            if (clShareLinkBox == null) {
                break missingId;
            }

            id = R.id.iv_check_mark;
            ImageView ivCheckMark = ViewBindings.findChildViewById(rootView, id);
            if (ivCheckMark == null) {
                break missingId;
            }

            id = R.id.iv_events_timeline_first_item_number;
            ImageView ivEventsTimelineFirstItemNumber = ViewBindings.findChildViewById(rootView, id);
            if (ivEventsTimelineFirstItemNumber == null) {
                break missingId;
            }

            id = R.id.rddv_first_item_bottom;
            RoundedDashedDividerView rddvFirstItemBottom = ViewBindings.findChildViewById(rootView, id);
            if (rddvFirstItemBottom == null) {
                break missingId;
            }

            // The same id name, space_last_item, is also looked up by the other event-row binding,
            // so each layout must declare it.
            id = R.id.space_last_item;
            Space spaceLastItem = ViewBindings.findChildViewById(rootView, id);
            if (spaceLastItem == null) {
                break missingId;
            }

            id = R.id.tv_event_copy_link;
            TextView tvEventCopyLink = ViewBindings.findChildViewById(rootView, id);
            if (tvEventCopyLink == null) {
                break missingId;
            }

            id = R.id.tv_events_link;
            TextView tvEventsLink = ViewBindings.findChildViewById(rootView, id);
            if (tvEventsLink == null) {
                break missingId;
            }

            id = R.id.tv_events_timeline_first_item_number;
            TextView tvEventsTimelineFirstItemNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvEventsTimelineFirstItemNumber == null) {
                break missingId;
            }

            id = R.id.tv_link_copied;
            TextView tvLinkCopied = ViewBindings.findChildViewById(rootView, id);
            if (tvLinkCopied == null) {
                break missingId;
            }

            id = R.id.tv_share_link_text;
            TextView tvShareLinkText = ViewBindings.findChildViewById(rootView, id);
            if (tvShareLinkText == null) {
                break missingId;
            }

            id = R.id.tv_share_link_title;
            TextView tvShareLinkTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvShareLinkTitle == null) {
                break missingId;
            }

            // The root is cast a second time for the private field; it is the object already held
            // as clEventsTimelineFirstItem.
            return new ActivityInviteFriendWinFirstEventTimelineItemBinding((ConstraintLayout) rootView,
                    clEventsTimelineFirstItem, clLinkCopied, clShareLinkBox, ivCheckMark, ivEventsTimelineFirstItemNumber,
                    rddvFirstItemBottom, spaceLastItem, tvEventCopyLink, tvEventsLink, tvEventsTimelineFirstItemNumber,
                    tvLinkCopied, tvShareLinkText, tvShareLinkTitle);
        }
        // Only a break reaches this point; getResourceName gives the full package:type/entry name
        // of the missing id, and the exception carries it in its message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
