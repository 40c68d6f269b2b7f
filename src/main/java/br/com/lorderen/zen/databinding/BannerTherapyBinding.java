/*
 * Binds the banner_therapy layout: a ConstraintLayout root exposed twice, as rootView and bg, with
 * two CardViews, the nested layoutbanner and therapyInfo layouts, and several image and text
 * views. bind resolves twelve children by id in declaration order before constructing the binding;
 * the first one absent stops the search and becomes the id named in the thrown
 * NullPointerException. inflate keeps the view detached while inflating and attaches it itself
 * only when asked.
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

public final class BannerTherapyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bg is the same object as rootView; bind takes it from the root cast, not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout bg;

  @NonNull
  public final ImageView check;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final CardView imgCardView;

  @NonNull
  public final ConstraintLayout layoutbanner;

  @NonNull
  public final CardView therapyBannerCardView;

  @NonNull
  public final TextView therapyBannerDescription;

  @NonNull
  public final TextView therapyBannerHighlight;

  @NonNull
  public final ImageView therapyBannerImg;

  @NonNull
  public final TextView therapyBannerTitle;

  @NonNull
  public final ConstraintLayout therapyInfo;

  @NonNull
  public final ImageView therapyInfoImg;

  @NonNull
  public final TextView therapyInfoText;

  /**
   * Private, so instances come only from bind, which passes only non-null views found under the
   * same root.
   */
  private BannerTherapyBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout bg,
      @NonNull ImageView check, @NonNull ImageView imageView4, @NonNull CardView imgCardView,
      @NonNull ConstraintLayout layoutbanner, @NonNull CardView therapyBannerCardView,
      @NonNull TextView therapyBannerDescription, @NonNull TextView therapyBannerHighlight,
      @NonNull ImageView therapyBannerImg, @NonNull TextView therapyBannerTitle,
      @NonNull ConstraintLayout therapyInfo, @NonNull ImageView therapyInfoImg,
      @NonNull TextView therapyInfoText) {
    this.rootView = rootView;
    this.bg = bg;
    this.check = check;
    this.imageView4 = imageView4;
    this.imgCardView = imgCardView;
    this.layoutbanner = layoutbanner;
    this.therapyBannerCardView = therapyBannerCardView;
    this.therapyBannerDescription = therapyBannerDescription;
    this.therapyBannerHighlight = therapyBannerHighlight;
    this.therapyBannerImg = therapyBannerImg;
    this.therapyBannerTitle = therapyBannerTitle;
    this.therapyInfo = therapyInfo;
    this.therapyInfoImg = therapyInfoImg;
    this.therapyInfoText = therapyInfoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerTherapyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerTherapyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with attach true would return the parent rather than the banner root, so the view is
    // always inflated detached and added by hand; a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.banner_therapy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerTherapyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any missing-id check runs.
      ConstraintLayout bg = (ConstraintLayout) rootView;

      id = R.id.check;
      // findChildViewById searches the root's descendants, so an id set on the root itself would
      // not be found here.
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imgCardView;
      CardView imgCardView = ViewBindings.findChildViewById(rootView, id);
      if (imgCardView == null) {
        break missingId;
      }

      id = R.id.layoutbanner;
      ConstraintLayout layoutbanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutbanner == null) {
        break missingId;
      }

      id = R.id.therapyBannerCardView;
      CardView therapyBannerCardView = ViewBindings.findChildViewById(rootView, id);
      if (therapyBannerCardView == null) {
        break missingId;
      }

      id = R.id.therapyBannerDescription;
      TextView therapyBannerDescription = ViewBindings.findChildViewById(rootView, id);
      if (therapyBannerDescription == null) {
        break missingId;
      }

      id = R.id.therapyBannerHighlight;
      TextView therapyBannerHighlight = ViewBindings.findChildViewById(rootView, id);
      if (therapyBannerHighlight == null) {
        break missingId;
      }

      id = R.id.therapyBannerImg;
      ImageView therapyBannerImg = ViewBindings.findChildViewById(rootView, id);
      if (therapyBannerImg == null) {
        break missingId;
      }

      id = R.id.therapyBannerTitle;
      TextView therapyBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (therapyBannerTitle == null) {
        break missingId;
      }

      id = R.id.therapyInfo;
      ConstraintLayout therapyInfo = ViewBindings.findChildViewById(rootView, id);
      if (therapyInfo == null) {
        break missingId;
      }

      id = R.id.therapyInfoImg;
      ImageView therapyInfoImg = ViewBindings.findChildViewById(rootView, id);
      if (therapyInfoImg == null) {
        break missingId;
      }

      id = R.id.therapyInfoText;
      TextView therapyInfoText = ViewBindings.findChildViewById(rootView, id);
      if (therapyInfoText == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the order of the checks above decides
      // which id is reported when several are missing, e.g. with imageView4 and therapyInfoText
      // both absent the error names imageView4.
      return new BannerTherapyBinding((ConstraintLayout) rootView, bg, check, imageView4,
          imgCardView, layoutbanner, therapyBannerCardView, therapyBannerDescription,
          therapyBannerHighlight, therapyBannerImg, therapyBannerTitle, therapyInfo, therapyInfoImg,
          therapyInfoText);
    }
    // getResourceName gives the full "package:type/entry" form, for example
    // "br.com.lorderen.zen:id/check".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
