/*
 * Wraps the big content-card layout, whose root is a CardView, and exposes its seven required
 * child views as final fields. inflate creates the layout and hands it to bind. bind looks up each
 * child in order and either returns a complete binding or throws, naming the first ID it could not
 * find.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class ItemContentBigBinding implements ViewBinding {
  /**
   * The CardView root. The child bound as main is a separate ConstraintLayout found beneath it,
   * not the root itself.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final LinearLayout bottomButtons;

  @NonNull
  public final ImageView brandImage;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView txtIncentive;

  @NonNull
  public final TextView txtInfo;

  private ItemContentBigBinding(@NonNull CardView rootView, @NonNull ImageView bgImage,
      @NonNull LinearLayout bottomButtons, @NonNull ImageView brandImage,
      @NonNull TextView descriptionText, @NonNull ConstraintLayout main,
      @NonNull TextView txtIncentive, @NonNull TextView txtInfo) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.bottomButtons = bottomButtons;
    this.brandImage = brandImage;
    this.descriptionText = descriptionText;
    this.main = main;
    this.txtIncentive = txtIncentive;
    this.txtInfo = txtInfo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentBigBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the card gets no parent-derived layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the card itself, and a given parent only supplies
    // layout parameters; attaching happens just below, and only on request.
    View root = inflater.inflate(R.layout.item_content_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentBigBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID in id first, so a break leaves id on the first absent view. With
    // bg_image, bottom_buttons and brand_image present but description_text absent, the exception
    // names description_text, and the last three lookups never run.
    missingId: {
      id = R.id.bg_image;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.bottom_buttons;
      LinearLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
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

      id = R.id.txt_incentive;
      TextView txtIncentive = ViewBindings.findChildViewById(rootView, id);
      if (txtIncentive == null) {
        break missingId;
      }

      id = R.id.txt_info;
      TextView txtInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo == null) {
        break missingId;
      }

      // The root is cast to CardView here, so a root of any other class throws ClassCastException
      // even when every child was found.
      return new ItemContentBigBinding((CardView) rootView, bgImage, bottomButtons, brandImage,
          descriptionText, main, txtIncentive, txtInfo);
    }
    // Converts the integer ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
