/*
 * Binds the LinearLayout root of fragment_content_page and six named children: a card, a check
 * image, a play-item image and three text views. Both inflate overloads inflate the layout and
 * hand it to bind. bind looks up the views in declaration order, builds the binding only when
 * every view is present, and otherwise throws with the first missing ID's resource name.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

/**
 * A view binding for {@link LinearLayout} objects arranged in the layout file
 * {@code R.layout.}{@link br.com.lorderen.zen.R.layout#fragment_content_page layout/fragment_content_page.xml}
 *
 * <p> Call the {@link #inflate(LayoutInflater)}, {@link #inflate(LayoutInflater, ViewGroup, boolean)},
 * or {@link #bind(View)} methods to get an instance of this class.
 */
public final class FragmentContentPageBinding implements ViewBinding {
  /**
   * Filled by casting the view given to bind, so the layout's root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout card;

  @NonNull
  public final ImageView check;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView playItem;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * Private so that only bind, after checking that all six views were found, can create an
   * instance.
   */
  private FragmentContentPageBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout card,
      @NonNull ImageView check, @NonNull TextView description, @NonNull ImageView playItem,
      @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.check = check;
    this.description = description;
    this.playItem = playItem;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below rather than by inflate, so bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.fragment_content_page, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentPageBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the exception.
    int id;
    // A null lookup breaks out with id still holding that view's ID. For example, if card and
    // check exist but play_item does not, the error names play_item, and time and title are never
    // searched.
    missingId: {
      id = R.id.card;
      RelativeLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.play_item;
      ImageView playItem = ViewBindings.findChildViewById(rootView, id);
      if (playItem == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All six views were found at this point. The cast throws ClassCastException for a root that
      // is not a LinearLayout.
      return new FragmentContentPageBinding((LinearLayout) rootView, card, check, description,
          playItem, time, title);
    }
    // Converts the failing ID to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
