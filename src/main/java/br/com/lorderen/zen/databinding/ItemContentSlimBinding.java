/*
 * Binds an inflated item_content_slim layout whose root is a CardView, exposing two images, three
 * texts and an inner ConstraintLayout named main. bind resolves the six IDs in a fixed order
 * before building the object, so a holder always has all six views. The card root is stored
 * privately and handed out through getRoot.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

/**
 * Binds item_content_slim: a one-row package card.
 */
public final class ItemContentSlimBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final ImageView brandImage;

  @NonNull
  public final TextView descriptionText;

  /**
   * An inner ConstraintLayout, distinct from the CardView root. ViewBindings.findChildViewById
   * searches the root's children, so this ID never resolves to the root itself.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView txtAuthor;

  @NonNull
  public final TextView txtInfo;

  private ItemContentSlimBinding(@NonNull CardView rootView, @NonNull ImageView bgImage, @NonNull ImageView brandImage, @NonNull TextView descriptionText, @NonNull ConstraintLayout main, @NonNull TextView txtAuthor, @NonNull TextView txtInfo) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.brandImage = brandImage;
    this.descriptionText = descriptionText;
    this.main = main;
    this.txtAuthor = txtAuthor;
    this.txtInfo = txtInfo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentSlimBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the card is created without parent layout params
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentSlimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_content_slim, parent, false);
    // With attachToParent true the card is appended as the parent's last child. With false it
    // stays detached, and in that case a null parent is allowed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentSlimBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bg_image;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.brand_image;
      ImageView brandImage = ViewBindings.findChildViewById(rootView, id);
      if (brandImage == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.main;
      ConstraintLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.txt_author;
      TextView txtAuthor = ViewBindings.findChildViewById(rootView, id);
      if (txtAuthor == null) {
        break missingId;
      }

      id = R.id.txt_info;
      TextView txtInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo == null) {
        break missingId;
      }

      // All six references are non-null here. The CardView cast is the last check and throws
      // ClassCastException for a root of another class.
      return new ItemContentSlimBinding((CardView) rootView, bgImage, brandImage, descriptionText, main, txtAuthor, txtInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
