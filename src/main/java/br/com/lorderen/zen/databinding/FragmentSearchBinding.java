/*
 * Binds the fragment_search layout, a RelativeLayout root with a card, a cover image, a container
 * and five text views, to public final fields. The inflate methods build the view tree and pass
 * its root to bind. bind finds each child by id, in declaration order, and returns a binding only
 * when all eight are present; otherwise it throws a NullPointerException naming the first missing
 * id.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class FragmentSearchBinding implements ViewBinding {
  /**
   * The RelativeLayout that bind casts rootView to, exposed through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardCover;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final LinearLayout hit;

  @NonNull
  public final TextView txtAuthor;

  @NonNull
  public final TextView txtCategory;

  @NonNull
  public final TextView txtCount;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private so that a binding exists only once bind has found every child.
   */
  private FragmentSearchBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardCover,
      @NonNull ImageView cover, @NonNull LinearLayout hit, @NonNull TextView txtAuthor,
      @NonNull TextView txtCategory, @NonNull TextView txtCount, @NonNull TextView txtDescription,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.cardCover = cardCover;
    this.cover = cover;
    this.hit = hit;
    this.txtAuthor = txtAuthor;
    this.txtCategory = txtCategory;
    this.txtCount = txtCount;
    this.txtDescription = txtDescription;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no container to resolve the root's layout_ attributes against, so the
   * caller must attach the returned root itself.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told never to attach, so it returns the inflated root rather than parent.
   * Attachment is then done by addView, which needs parent to be non-null when attachToParent is
   * true.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order decides which id is reported. If both txtCount and txtTitle are missing, the
   * block breaks at txtCount with id equal to R.id.txtCount, and txtTitle is never searched.
   */
  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cardCover;
      CardView cardCover = ViewBindings.findChildViewById(rootView, id);
      if (cardCover == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.hit;
      // The generic lookup is cast to the declared type, so the layout must give hit a
      // LinearLayout; another view class fails here with ClassCastException.
      LinearLayout hit = ViewBindings.findChildViewById(rootView, id);
      if (hit == null) {
        break missingId;
      }

      id = R.id.txtAuthor;
      TextView txtAuthor = ViewBindings.findChildViewById(rootView, id);
      if (txtAuthor == null) {
        break missingId;
      }

      id = R.id.txtCategory;
      TextView txtCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtCategory == null) {
        break missingId;
      }

      id = R.id.txtCount;
      TextView txtCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCount == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new FragmentSearchBinding((RelativeLayout) rootView, cardCover, cover, hit, txtAuthor,
          txtCategory, txtCount, txtDescription, txtTitle);
    }
    // id keeps the value set just before the failed lookup. getResourceName makes it readable for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
