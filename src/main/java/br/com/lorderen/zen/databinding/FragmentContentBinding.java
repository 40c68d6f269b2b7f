/*
 * Holds typed references to the root RelativeLayout and fifteen child views of the
 * fragment_content layout, so callers read fields instead of searching the view tree. Both inflate
 * overloads inflate the layout and pass the new view to bind, which can also wrap a view inflated
 * elsewhere. bind looks up each ID in a fixed order and builds an instance only once every view is
 * found; the first absent ID ends the lookup with an exception naming it. The references cannot
 * change after construction because every field is final.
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
 * {@code R.layout.}{@link br.com.lorderen.zen.R.layout#fragment_content layout/fragment_content.xml}
 *
 * <p> Call the {@link #inflate(LayoutInflater)}, {@link #inflate(LayoutInflater, ViewGroup, boolean)},
 * or {@link #bind(View)} methods to get an instance of this class.
 */
public final class FragmentContentBinding implements ViewBinding {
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
   * Private so that instances come only from bind, which has already checked that every argument
   * was found and none is null.
   */
  private FragmentContentBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bgimage,
      @NonNull LinearLayout brand, @NonNull ImageView btnFavorite, @NonNull ImageView check,
      @NonNull TextView description, @NonNull RelativeLayout footer, @NonNull RelativeLayout hit,
      @NonNull RelativeLayout lblAuthor, @NonNull LinearLayout lblCategory,
      @NonNull RelativeLayout lblNew, @NonNull ImageView logo, @NonNull RelativeLayout row,
      @NonNull TextView txtAuthor, @NonNull TextView txtCategory, @NonNull TextView txtNew) {
    this.rootView = rootView;
    this.bgimage = bgimage;
    this.brand = brand;
    this.btnFavorite = btnFavorite;
    this.check = check;
    this.description = description;
    this.footer = footer;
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
   * Satisfies ViewBinding while returning the narrower RelativeLayout type, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's XML layout parameters are not resolved against any container
    // and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are generated for that container.
    // Attaching is left to the addView below so that bind gets the layout's own root, not the
    // parent that inflate returns when it attaches the view itself.
    View root = inflater.inflate(R.layout.fragment_content, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the exception.
    int id;
    // Each lookup sets id before searching, and a null result breaks out of this block with id
    // still naming that view, which skips the return and reaches the throw. For example, if
    // bgimage and brand are found but btn_favorite is not, the exception names the btn_favorite
    // resource and no later IDs are checked.
    missingId: {
      id = R.id.bgimage;
      // findChildViewById searches below rootView, so each view must be a descendant of the root,
      // not the root itself.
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

      // Reached only when all fifteen lookups succeeded. The cast throws ClassCastException if the
      // given root is not a RelativeLayout.
      return new FragmentContentBinding((RelativeLayout) rootView, bgimage, brand, btnFavorite,
          check, description, footer, hit, lblAuthor, lblCategory, lblNew, logo, row, txtAuthor,
          txtCategory, txtNew);
    }
    // getResourceName turns the failing numeric ID into its full package:type/entry name, so the
    // message identifies the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
