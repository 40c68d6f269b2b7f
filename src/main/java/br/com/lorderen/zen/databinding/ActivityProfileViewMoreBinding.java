/*
 * Wraps an inflated activity_profile_view_more hierarchy in an object that holds typed references
 * to four required child views. Both inflate overloads lead into bind, which looks up each view by
 * resource ID in a fixed order. It either returns a fully populated binding or throws, naming the
 * first ID it could not find. The fields are final and set once in the private constructor, so a
 * binding never changes which views it points at.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

/**
 * Binds activity_profile_view_more: three tabs over one list.
 */
public final class ActivityProfileViewMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tabRecent;

  @NonNull
  public final TextView tabFavorites;

  @NonNull
  public final TextView tabOffline;

  @NonNull
  public final RecyclerView recyclerRecentActivities;

  private ActivityProfileViewMoreBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tabRecent, @NonNull TextView tabFavorites, @NonNull TextView tabOffline, @NonNull RecyclerView recyclerRecentActivities) {
    this.rootView = rootView;
    this.tabRecent = tabRecent;
    this.tabFavorites = tabFavorites;
    this.tabOffline = tabOffline;
    this.recyclerRecentActivities = recyclerRecentActivities;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileViewMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileViewMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, but attaching is forced
    // off here and done by the explicit addView below. With attachToParent true, a null parent
    // makes that addView call throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_profile_view_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileViewMoreBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before its lookup, so a break leaves id holding the missing view's
    // ID. For example, if tab_favorites is absent, the tab_recent check passes and the block
    // breaks with id set to R.id.tab_favorites.
    missingId: {
      id = R.id.tab_recent;
      TextView tabRecent = ViewBindings.findChildViewById(rootView, id);
      if (tabRecent == null) {
        break missingId;
      }

      id = R.id.tab_favorites;
      TextView tabFavorites = ViewBindings.findChildViewById(rootView, id);
      if (tabFavorites == null) {
        break missingId;
      }

      id = R.id.tab_offline;
      TextView tabOffline = ViewBindings.findChildViewById(rootView, id);
      if (tabOffline == null) {
        break missingId;
      }

      id = R.id.recycler_recent_activities;
      RecyclerView recyclerRecentActivities = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRecentActivities == null) {
        break missingId;
      }

      return new ActivityProfileViewMoreBinding((ConstraintLayout) rootView, tabRecent, tabFavorites, tabOffline, recyclerRecentActivities);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
