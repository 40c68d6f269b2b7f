/*
 * Binds the fragment_content_with_header layout: a RelativeLayout root and sixteen child views
 * held in final fields. These are the same views FragmentContentBinding binds, plus a header
 * ImageView. Either inflate overload ends in bind, which can also wrap a view inflated elsewhere.
 * bind resolves the IDs one at a time in a fixed order and builds the binding only after all
 * succeed; otherwise it throws a NullPointerException naming the first absent ID.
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
 * A view binding for {@link RelativeLayout} objects arranged in the layout file
 * {@code R.layout.}{@link br.com.lorderen.zen.R.layout#fragment_content_with_header layout/fragment_content_with_header.xml}
 *
 * <p> Call the {@link #inflate(LayoutInflater)}, {@link #inflate(LayoutInflater, ViewGroup, boolean)},
 * or {@link #bind(View)} methods to get an instance of this class.
 */
public final class FragmentContentWithHeaderBinding implements ViewBinding {
  /**
   * Filled by casting the view given to bind, so the layout's top-level view must be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bgimage;

  @NonNull
  public final LinearLayout brand;

  @NonNull
  public final ImageView btnFavorite;

  @NonNull
  public final ImageView check;

  @NonNull
  public final TextView description;

  @NonNull
  public final RelativeLayout footer;

  /**
   * The only view bound here beyond the fields of FragmentContentBinding. Its lookup runs between
   * footer and hit.
   */
  @NonNull
  public final ImageView header;

  @NonNull
  public final RelativeLayout hit;

  @NonNull
  public final RelativeLayout lblAuthor;

  @NonNull
  public final LinearLayout lblCategory;

  @NonNull
  public final RelativeLayout lblNew;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RelativeLayout row;

  @NonNull
  public final TextView txtAuthor;

  @NonNull
  public final TextView txtCategory;

  @NonNull
  public final TextView txtNew;

  /**
   * Private so that instances come only from bind, after all sixteen lookups have returned
   * non-null views.
   */
  private FragmentContentWithHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bgimage, @NonNull LinearLayout brand, @NonNull ImageView btnFavorite,
      @NonNull ImageView check, @NonNull TextView description, @NonNull RelativeLayout footer,
      @NonNull ImageView header, @NonNull RelativeLayout hit, @NonNull RelativeLayout lblAuthor,
      @NonNull LinearLayout lblCategory, @NonNull RelativeLayout lblNew, @NonNull ImageView logo,
      @NonNull RelativeLayout row, @NonNull TextView txtAuthor, @NonNull TextView txtCategory,
      @NonNull TextView txtNew) {
    this.rootView = rootView;
    this.bgimage = bgimage;
    this.brand = brand;
    this.btnFavorite = btnFavorite;
    this.check = check;
    this.description = description;
    this.footer = footer;
    this.header = header;
    this.hit = hit;
    this.lblAuthor = lblAuthor;
    this.lblCategory = lblCategory;
    this.lblNew = lblNew;
    this.logo = logo;
    this.row = row;
    this.txtAuthor = txtAuthor;
    this.txtCategory = txtCategory;
    this.txtNew = txtNew;
  }

  /**
   * Returns the root as a RelativeLayout, so callers can use layout-specific methods without
   * casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentWithHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not applied to any container and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentWithHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root's layout parameters be built for it. Attaching is deferred
    // to addView so that bind gets this layout's root instead of the parent, which inflate would
    // return if it attached the view itself.
    View root = inflater.inflate(R.layout.fragment_content_with_header, parent, false);
    // A true attachToParent needs a non-null parent, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentWithHeaderBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out with id naming the missing view, so the throw reports the
    // first gap in this order. For example, if every view up to footer is found but header is not,
    // the message names the header resource and hit onward are never searched.
    missingId: {
      id = R.id.bgimage;
      ImageView bgimage = ViewBindings.findChildViewById(rootView, id);
      if (bgimage == null) {
        break missingId;
      }

      id = R.id.brand;
      LinearLayout brand = ViewBindings.findChildViewById(rootView, id);
      if (brand == null) {
        break missingId;
      }

      id = R.id.btn_favorite;
      ImageView btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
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

      id = R.id.footer;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // Unlike in FragmentContentBinding, this lookup is required, so a layout without a header
      // view makes bind throw.
      id = R.id.header;
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.hit;
      RelativeLayout hit = ViewBindings.findChildViewById(rootView, id);
      if (hit == null) {
        break missingId;
      }

      id = R.id.lblAuthor;
      RelativeLayout lblAuthor = ViewBindings.findChildViewById(rootView, id);
      if (lblAuthor == null) {
        break missingId;
      }

      id = R.id.lblCategory;
      LinearLayout lblCategory = ViewBindings.findChildViewById(rootView, id);
      if (lblCategory == null) {
        break missingId;
      }

      id = R.id.lblNew;
      RelativeLayout lblNew = ViewBindings.findChildViewById(rootView, id);
      if (lblNew == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.row;
      RelativeLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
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

      id = R.id.txtNew;
      TextView txtNew = ViewBindings.findChildViewById(rootView, id);
      if (txtNew == null) {
        break missingId;
      }

      // Reached only when all sixteen views were found. The cast throws ClassCastException if the
      // given root is not a RelativeLayout.
      return new FragmentContentWithHeaderBinding((RelativeLayout) rootView, bgimage, brand,
          btnFavorite, check, description, footer, header, hit, lblAuthor, lblCategory, lblNew,
          logo, row, txtAuthor, txtCategory, txtNew);
    }
    // getResourceName expands the failing numeric ID into its full package:type/entry name, so the
    // message points at the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
