/*
 * Binds the views of the activity_invite_friends_win_user_reached_item layout to typed final
 * fields, so callers reach each child without their own findViewById calls. Both inflate overloads
 * build the view tree and end in bind, and a caller may also pass an already inflated root
 * straight to bind. bind looks up every required child below the root in field order and builds
 * the instance only when all of them exist. The first absent child ends the search with an
 * exception naming its resource. Once built, the instance holds no other state, and getRoot and
 * clMainUserReachedItem expose the same root view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.widgets.shapeimageview.mask.PorterShapeImageView;

/**
 * Every public field is final and non-null after construction, because bind throws rather than
 * passing a null view in.
 */
public final class ActivityInviteFriendsWinUserReachedItemBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind passes this same cast object as
   * clMainUserReachedItem too, so both refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root layout itself, not a child. bind takes it by casting the root, because the
   * child lookup does not match the root's own ID.
   */
  @NonNull
  public final ConstraintLayout clMainUserReachedItem;

  @NonNull
  public final ConstraintLayout clReachedFriendName;

  @NonNull
  public final ConstraintLayout clRegisteredFriendName;

  /**
   * Group is a ConstraintLayout helper that applies its visibility to every view it references, so
   * setting one of these three groups shows or hides all of its views at once.
   */
  @NonNull
  public final Group groupActiveHexagonFriendReached;

  @NonNull
  public final Group groupActiveHexagonFriendRegistered;

  @NonNull
  public final Group groupInactiveHexagon;

  @NonNull
  public final ImageView ivActiveHexagonFriendReached;

  @NonNull
  public final ImageView ivActiveHexagonFriendRegistered;

  @NonNull
  public final ImageView ivActiveUserIcon;

  @NonNull
  public final ImageView ivInactiveHexagon;

  @NonNull
  public final ImageView ivInactiveUserIcon;

  @NonNull
  public final ImageView ivNinepatchHexagonShadow;

  @NonNull
  public final ImageView ivNinepatchReachedUserNameShadow;

  @NonNull
  public final ImageView ivNinepatchRegisteredUserNameShadow;

  @NonNull
  public final PorterShapeImageView ivUserPicture;

  @NonNull
  public final TextView tvFriendNameSizeMask;

  @NonNull
  public final TextView tvReachedFriendName;

  @NonNull
  public final TextView tvRegisteredFriendName;

  @NonNull
  public final TextView tvRegisteredFriendNameSizeMask;

  @NonNull
  public final TextView tvUserNameInitials;

  /**
   * Only bind calls this, and it stores each argument unchanged. Many parameters share a type, so
   * a swapped argument in bind's call would still compile but bind the wrong view.
   */
  private ActivityInviteFriendsWinUserReachedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMainUserReachedItem,
      @NonNull ConstraintLayout clReachedFriendName,
      @NonNull ConstraintLayout clRegisteredFriendName,
      @NonNull Group groupActiveHexagonFriendReached,
      @NonNull Group groupActiveHexagonFriendRegistered, @NonNull Group groupInactiveHexagon,
      @NonNull ImageView ivActiveHexagonFriendReached,
      @NonNull ImageView ivActiveHexagonFriendRegistered, @NonNull ImageView ivActiveUserIcon,
      @NonNull ImageView ivInactiveHexagon, @NonNull ImageView ivInactiveUserIcon,
      @NonNull ImageView ivNinepatchHexagonShadow,
      @NonNull ImageView ivNinepatchReachedUserNameShadow,
      @NonNull ImageView ivNinepatchRegisteredUserNameShadow,
      @NonNull PorterShapeImageView ivUserPicture, @NonNull TextView tvFriendNameSizeMask,
      @NonNull TextView tvReachedFriendName, @NonNull TextView tvRegisteredFriendName,
      @NonNull TextView tvRegisteredFriendNameSizeMask, @NonNull TextView tvUserNameInitials) {
    this.rootView = rootView;
    this.clMainUserReachedItem = clMainUserReachedItem;
    this.clReachedFriendName = clReachedFriendName;
    this.clRegisteredFriendName = clRegisteredFriendName;
    this.groupActiveHexagonFriendReached = groupActiveHexagonFriendReached;
    this.groupActiveHexagonFriendRegistered = groupActiveHexagonFriendRegistered;
    this.groupInactiveHexagon = groupInactiveHexagon;
    this.ivActiveHexagonFriendReached = ivActiveHexagonFriendReached;
    this.ivActiveHexagonFriendRegistered = ivActiveHexagonFriendRegistered;
    this.ivActiveUserIcon = ivActiveUserIcon;
    this.ivInactiveHexagon = ivInactiveHexagon;
    this.ivInactiveUserIcon = ivInactiveUserIcon;
    this.ivNinepatchHexagonShadow = ivNinepatchHexagonShadow;
    this.ivNinepatchReachedUserNameShadow = ivNinepatchReachedUserNameShadow;
    this.ivNinepatchRegisteredUserNameShadow = ivNinepatchRegisteredUserNameShadow;
    this.ivUserPicture = ivUserPicture;
    this.tvFriendNameSizeMask = tvFriendNameSizeMask;
    this.tvReachedFriendName = tvReachedFriendName;
    this.tvRegisteredFriendName = tvRegisteredFriendName;
    this.tvRegisteredFriendNameSizeMask = tvRegisteredFriendNameSizeMask;
    this.tvUserNameInitials = tvUserNameInitials;
  }

  /**
   * Returns the same ConstraintLayout that is held in clMainUserReachedItem.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from any container until it is
   * added somewhere.
   */
  @NonNull
  public static ActivityInviteFriendsWinUserReachedItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteFriendsWinUserReachedItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so the root gets layout parameters of the parent's
    // type. Attaching is done separately below, because inflating with attach set to true would
    // return the parent rather than the layout's root, and bind needs that root.
    View root = inflater.inflate(R.layout.activity_invite_friends_win_user_reached_item, parent, false);
    // A null parent with attachToParent true makes this addView call throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if rootView is not a ConstraintLayout, and NullPointerException if
   * any of the nineteen required children is missing.
   */
  @NonNull
  public static ActivityInviteFriendsWinUserReachedItemBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so when a lookup fails and control breaks out of the block, it
    // still holds the ID of the view that was not found.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path
    // below; the return at the block's end is the only normal exit.
    missingId: {
      // Unchecked cast done before any lookup, so a root of the wrong type fails here before any
      // missing child can be reported.
      ConstraintLayout cl_main_user_reached_item = (ConstraintLayout) rootView;

      id = R.id.cl_reached_friend_name;
      // findChildViewById searches below the root's children and returns null when no view with
      // the ID exists there. A view with this ID but another class is not null; it fails with
      // ClassCastException at this assignment.
      ConstraintLayout clReachedFriendName = ViewBindings.findChildViewById(rootView, id);
      if (clReachedFriendName == null) {
        break missingId;
      }

      id = R.id.cl_registered_friend_name;
      ConstraintLayout clRegisteredFriendName = ViewBindings.findChildViewById(rootView, id);
      if (clRegisteredFriendName == null) {
        break missingId;
      }

      id = R.id.group_active_hexagon_friend_reached;
      Group groupActiveHexagonFriendReached = ViewBindings.findChildViewById(rootView, id);
      if (groupActiveHexagonFriendReached == null) {
        break missingId;
      }

      id = R.id.group_active_hexagon_friend_registered;
      Group groupActiveHexagonFriendRegistered = ViewBindings.findChildViewById(rootView, id);
      if (groupActiveHexagonFriendRegistered == null) {
        break missingId;
      }

      id = R.id.group_inactive_hexagon;
      Group groupInactiveHexagon = ViewBindings.findChildViewById(rootView, id);
      if (groupInactiveHexagon == null) {
        break missingId;
      }

      id = R.id.iv_active_hexagon_friend_reached;
      ImageView ivActiveHexagonFriendReached = ViewBindings.findChildViewById(rootView, id);
      if (ivActiveHexagonFriendReached == null) {
        break missingId;
      }

      id = R.id.iv_active_hexagon_friend_registered;
      ImageView ivActiveHexagonFriendRegistered = ViewBindings.findChildViewById(rootView, id);
      if (ivActiveHexagonFriendRegistered == null) {
        break missingId;
      }

      id = R.id.iv_active_user_icon;
      ImageView ivActiveUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivActiveUserIcon == null) {
        break missingId;
      }

      id = R.id.iv_inactive_hexagon;
      ImageView ivInactiveHexagon = ViewBindings.findChildViewById(rootView, id);
      if (ivInactiveHexagon == null) {
        break missingId;
      }

      id = R.id.iv_inactive_user_icon;
      ImageView ivInactiveUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivInactiveUserIcon == null) {
        break missingId;
      }

      id = R.id.iv_ninepatch_hexagon_shadow;
      ImageView ivNinepatchHexagonShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivNinepatchHexagonShadow == null) {
        break missingId;
      }

      id = R.id.iv_ninepatch_reached_user_name_shadow;
      ImageView ivNinepatchReachedUserNameShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivNinepatchReachedUserNameShadow == null) {
        break missingId;
      }

      id = R.id.iv_ninepatch_registered_user_name_shadow;
      ImageView ivNinepatchRegisteredUserNameShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivNinepatchRegisteredUserNameShadow == null) {
        break missingId;
      }

      id = R.id.iv_user_picture;
      // Typed as PorterShapeImageView, so the layout must declare that class for this ID; a plain
      // ImageView there would fail the cast.
      PorterShapeImageView ivUserPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivUserPicture == null) {
        break missingId;
      }

      id = R.id.tv_friend_name_size_mask;
      TextView tvFriendNameSizeMask = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendNameSizeMask == null) {
        break missingId;
      }

      id = R.id.tv_reached_friend_name;
      TextView tvReachedFriendName = ViewBindings.findChildViewById(rootView, id);
      if (tvReachedFriendName == null) {
        break missingId;
      }

      id = R.id.tv_registered_friend_name;
      TextView tvRegisteredFriendName = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisteredFriendName == null) {
        break missingId;
      }

      id = R.id.tv_registered_friend_name_size_mask;
      TextView tvRegisteredFriendNameSizeMask = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisteredFriendNameSizeMask == null) {
        break missingId;
      }

      id = R.id.tv_user_name_initials;
      TextView tvUserNameInitials = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNameInitials == null) {
        break missingId;
      }

      // rootView is cast again here and is the same object as cl_main_user_reached_item, so the
      // binding's root and that field are identical.
      return new ActivityInviteFriendsWinUserReachedItemBinding((ConstraintLayout) rootView,
          cl_main_user_reached_item, clReachedFriendName, clRegisteredFriendName,
          groupActiveHexagonFriendReached, groupActiveHexagonFriendRegistered, groupInactiveHexagon,
          ivActiveHexagonFriendReached, ivActiveHexagonFriendRegistered, ivActiveUserIcon,
          ivInactiveHexagon, ivInactiveUserIcon, ivNinepatchHexagonShadow,
          ivNinepatchReachedUserNameShadow, ivNinepatchRegisteredUserNameShadow, ivUserPicture,
          tvFriendNameSizeMask, tvReachedFriendName, tvRegisteredFriendName,
          tvRegisteredFriendNameSizeMask, tvUserNameInitials);
    }
    // Only the first absent view in field order is reported, as the full resource name, for
    // example "br.com.lorderen.zen:id/tv_user_name_initials".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
