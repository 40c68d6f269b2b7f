/*
 * Binds the profile screen layout, whose root is a scrolling container, to a holder with typed
 * references to its buttons, image views, grouping layouts, two recycler views, three tab labels
 * and two usage text views. Both inflate overloads end in bind, which resolves the children by id
 * one after another and stops at the first one that is absent. scrollView is not looked up: it is
 * the root itself, so scrollView and getRoot return the same object. Every reference is final and
 * fixed at bind time.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnInvite;

  @NonNull
  public final TextView btnViewMore;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView glow1;

  @NonNull
  public final ImageView glow2;

  @NonNull
  public final ImageView glow3;

  @NonNull
  public final ConstraintLayout glows;

  @NonNull
  public final ImageView header;

  @NonNull
  public final ConstraintLayout recentTabs;

  @NonNull
  public final ConstraintLayout recentWidget;

  @NonNull
  public final RecyclerView recyclerProfileMenu;

  @NonNull
  public final RecyclerView recyclerRecentActivities;

  /**
   * Holds the same view as rootView, so a change made through either reference shows on the other.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tabFavorites;

  @NonNull
  public final TextView tabOffline;

  @NonNull
  public final TextView tabRecent;

  @NonNull
  public final TextView usageDescription;

  @NonNull
  public final TextView usageLabel;

  private FragmentProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnInvite, @NonNull TextView btnViewMore,
      @NonNull ConstraintLayout container, @NonNull ImageView glow1, @NonNull ImageView glow2,
      @NonNull ImageView glow3, @NonNull ConstraintLayout glows, @NonNull ImageView header,
      @NonNull ConstraintLayout recentTabs, @NonNull ConstraintLayout recentWidget,
      @NonNull RecyclerView recyclerProfileMenu, @NonNull RecyclerView recyclerRecentActivities,
      @NonNull NestedScrollView scrollView, @NonNull TextView tabFavorites,
      @NonNull TextView tabOffline, @NonNull TextView tabRecent,
      @NonNull TextView usageDescription, @NonNull TextView usageLabel) {
    this.rootView = rootView;
    this.btnInvite = btnInvite;
    this.btnViewMore = btnViewMore;
    this.container = container;
    this.glow1 = glow1;
    this.glow2 = glow2;
    this.glow3 = glow3;
    this.glows = glows;
    this.header = header;
    this.recentTabs = recentTabs;
    this.recentWidget = recentWidget;
    this.recyclerProfileMenu = recyclerProfileMenu;
    this.recyclerRecentActivities = recyclerRecentActivities;
    this.scrollView = scrollView;
    this.tabFavorites = tabFavorites;
    this.tabOffline = tabOffline;
    this.tabRecent = tabRecent;
    this.usageDescription = usageDescription;
    this.usageLabel = usageLabel;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // The return type is the scrolling container, so callers can use its scroll methods without a
    // cast.
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container: no layout params come from a parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the new root rather than the parent. The manual
    // addView that follows needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order below, each storing its id first, and the first null breaks out
    // with id still set to that view's id. Example: if glow2 and usageLabel are both absent, the
    // message names glow2, and glow3 through usageLabel are never searched.
    missingId: {
      id = R.id.btnInvite;
      // findChildViewById returns a generic type, so the assignment casts. A view found under this
      // id with a different class throws ClassCastException here.
      MaterialButton btnInvite = ViewBindings.findChildViewById(rootView, id);
      if (btnInvite == null) {
        break missingId;
      }

      id = R.id.btnViewMore;
      TextView btnViewMore = ViewBindings.findChildViewById(rootView, id);
      if (btnViewMore == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.glow1;
      ImageView glow1 = ViewBindings.findChildViewById(rootView, id);
      if (glow1 == null) {
        break missingId;
      }

      id = R.id.glow2;
      ImageView glow2 = ViewBindings.findChildViewById(rootView, id);
      if (glow2 == null) {
        break missingId;
      }

      id = R.id.glow3;
      ImageView glow3 = ViewBindings.findChildViewById(rootView, id);
      if (glow3 == null) {
        break missingId;
      }

      id = R.id.glows;
      ConstraintLayout glows = ViewBindings.findChildViewById(rootView, id);
      if (glows == null) {
        break missingId;
      }

      id = R.id.header;
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.recentTabs;
      ConstraintLayout recentTabs = ViewBindings.findChildViewById(rootView, id);
      if (recentTabs == null) {
        break missingId;
      }

      id = R.id.recentWidget;
      ConstraintLayout recentWidget = ViewBindings.findChildViewById(rootView, id);
      if (recentWidget == null) {
        break missingId;
      }

      id = R.id.recyclerProfileMenu;
      RecyclerView recyclerProfileMenu = ViewBindings.findChildViewById(rootView, id);
      if (recyclerProfileMenu == null) {
        break missingId;
      }

      id = R.id.recyclerRecentActivities;
      RecyclerView recyclerRecentActivities = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRecentActivities == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, never rootView itself, so the root's own
      // view is taken by casting. This step cannot break on a null and leaves id unchanged.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.tabFavorites;
      TextView tabFavorites = ViewBindings.findChildViewById(rootView, id);
      if (tabFavorites == null) {
        break missingId;
      }

      id = R.id.tabOffline;
      TextView tabOffline = ViewBindings.findChildViewById(rootView, id);
      if (tabOffline == null) {
        break missingId;
      }

      id = R.id.tabRecent;
      TextView tabRecent = ViewBindings.findChildViewById(rootView, id);
      if (tabRecent == null) {
        break missingId;
      }

      id = R.id.usageDescription;
      TextView usageDescription = ViewBindings.findChildViewById(rootView, id);
      if (usageDescription == null) {
        break missingId;
      }

      id = R.id.usageLabel;
      TextView usageLabel = ViewBindings.findChildViewById(rootView, id);
      if (usageLabel == null) {
        break missingId;
      }

      // The root is cast again to fill rootView. Both casts act on the same object, so they
      // succeed or fail together.
      return new FragmentProfileBinding((NestedScrollView) rootView, btnInvite, btnViewMore,
          container, glow1, glow2, glow3, glows, header, recentTabs, recentWidget,
          recyclerProfileMenu, recyclerRecentActivities, scrollView, tabFavorites, tabOffline,
          tabRecent, usageDescription, usageLabel);
    }
    // Runs only after a break. getResourceName expands the numeric id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
