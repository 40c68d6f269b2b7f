/*
 * Binds the item_faq layout: a ConstraintLayout root with an image, a plain View and a text. bind
 * checks imageView4, line_bottom and tv_text in that order, so the error names the first absent
 * id. On success it returns an instance whose fields reference the views it found. Both inflate
 * overloads create the tree first and then delegate to bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class ItemFaqBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView4;

  /**
   * Typed as plain View, so a view of any class with id line_bottom satisfies the lookup.
   */
  @NonNull
  public final View lineBottom;

  @NonNull
  public final TextView tvText;

  private ItemFaqBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView4,
      @NonNull View lineBottom, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.imageView4 = imageView4;
    this.lineBottom = lineBottom;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is left to the line below, so bind always receives the inflated root; inflating
    // with true would return the parent instead.
    View root = inflater.inflate(R.layout.item_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaqBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The result is cast to ImageView on assignment, so a view with this id of another class
      // throws ClassCastException here.
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, R.id.imageView4);
      if (imageView4 == null) {
        id = R.id.imageView4;
        break missingId;
      }

      View lineBottom = ViewBindings.findChildViewById(rootView, R.id.line_bottom);
      if (lineBottom == null) {
        id = R.id.line_bottom;
        break missingId;
      }

      TextView tvText = ViewBindings.findChildViewById(rootView, R.id.tv_text);
      if (tvText == null) {
        id = R.id.tv_text;
        break missingId;
      }

      return new ItemFaqBinding((ConstraintLayout) rootView, imageView4, lineBottom, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
