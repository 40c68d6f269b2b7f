/*
 * Binds the views of the home_item_view_pager layout to typed final fields for one pager item. The
 * inflate overloads inflate the layout and pass its root to bind. bind resolves eight child views
 * by id, stops at the first absent one, and otherwise builds an unchanging instance through the
 * private constructor. All fields point into the tree returned by getRoot.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

import com.google.android.material.imageview.ShapeableImageView;

public final class HomeItemViewPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView homeDastaqueBrand;

  @NonNull
  public final ShapeableImageView homeDastaqueImage;

  @NonNull
  public final ImageView imgAuthor;

  /**
   * Unlike container and itemCalendarioJornada in the other bindings, this ConstraintLayout is
   * found by id below the root, so it is a different view from the root.
   */
  @NonNull
  public final ConstraintLayout itemDestaque;

  @NonNull
  public final LinearLayout lblAuthor;

  @NonNull
  public final TextView txtAuthor;

  @NonNull
  public final TextView txtDuration;

  @NonNull
  public final TextView txtTitle;

  private HomeItemViewPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView homeDastaqueBrand, @NonNull ShapeableImageView homeDastaqueImage,
      @NonNull ImageView imgAuthor, @NonNull ConstraintLayout itemDestaque,
      @NonNull LinearLayout lblAuthor, @NonNull TextView txtAuthor, @NonNull TextView txtDuration,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.homeDastaqueBrand = homeDastaqueBrand;
    this.homeDastaqueImage = homeDastaqueImage;
    this.imgAuthor = imgAuthor;
    this.itemDestaque = itemDestaque;
    this.lblAuthor = lblAuthor;
    this.txtAuthor = txtAuthor;
    this.txtDuration = txtDuration;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root unattached and parentless, so it has no parent-derived layout params until it
   * is added somewhere.
   */
  @NonNull
  public static HomeItemViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation. When attachToParent is true it is added
    // afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.home_item_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemViewPagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, so a break leaves it naming the missing view. Because the
    // lookups run in the listed order, only the first missing id is reported even if several are
    // absent.
    missingId: {
      id = R.id.home_dastaque_brand;
      ImageView homeDastaqueBrand = ViewBindings.findChildViewById(rootView, id);
      if (homeDastaqueBrand == null) {
        break missingId;
      }

      id = R.id.home_dastaque_image;
      // The lookup is generic, so a view with this id that is not a ShapeableImageView fails with
      // ClassCastException rather than yielding null.
      ShapeableImageView homeDastaqueImage = ViewBindings.findChildViewById(rootView, id);
      if (homeDastaqueImage == null) {
        break missingId;
      }

      id = R.id.imgAuthor;
      ImageView imgAuthor = ViewBindings.findChildViewById(rootView, id);
      if (imgAuthor == null) {
        break missingId;
      }

      id = R.id.item_destaque;
      ConstraintLayout itemDestaque = ViewBindings.findChildViewById(rootView, id);
      if (itemDestaque == null) {
        break missingId;
      }

      id = R.id.lblAuthor;
      LinearLayout lblAuthor = ViewBindings.findChildViewById(rootView, id);
      if (lblAuthor == null) {
        break missingId;
      }

      id = R.id.txtAuthor;
      TextView txtAuthor = ViewBindings.findChildViewById(rootView, id);
      if (txtAuthor == null) {
        break missingId;
      }

      id = R.id.txtDuration;
      TextView txtDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtDuration == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every child has been found, so a
      // root of another type fails at this point.
      return new HomeItemViewPagerBinding((ConstraintLayout) rootView, homeDastaqueBrand,
          homeDastaqueImage, imgAuthor, itemDestaque, lblAuthor, txtAuthor, txtDuration, txtTitle);
    }
    // Turns the int id into its resource name, for example package:id/txtTitle when only the title
    // is absent, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
