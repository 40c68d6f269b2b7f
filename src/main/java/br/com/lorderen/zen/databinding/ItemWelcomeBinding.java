/*
 * Binds item_welcome, a ConstraintLayout root with two TextViews. bind treats the root itself as
 * the item field, then requires tv_text1 and tv_text2 beneath it. If one is missing it throws a
 * NullPointerException naming the first absent one. The inflate overloads create the tree and
 * delegate to bind.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class ItemWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, so getRoot and item return one view.
   */
  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final TextView tvText1;

  @NonNull
  public final TextView tvText2;

  private ItemWelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout item,
      @NonNull TextView tvText1, @NonNull TextView tvText2) {
    this.rootView = rootView;
    this.item = item;
    this.tvText1 = tvText1;
    this.tvText2 = tvText2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_welcome, parent, false);
    // Adding the root here keeps the layout parameters built from parent during inflation; parent
    // must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWelcomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The cast runs first, before any lookup, so a root of the wrong class throws
      // ClassCastException even when the text views are missing too.
      ConstraintLayout item = (ConstraintLayout) rootView;

      TextView tvText1 = ViewBindings.findChildViewById(rootView, R.id.tv_text1);
      if (tvText1 == null) {
        id = R.id.tv_text1;
        break missingId;
      }

      TextView tvText2 = ViewBindings.findChildViewById(rootView, R.id.tv_text2);
      if (tvText2 == null) {
        id = R.id.tv_text2;
        break missingId;
      }

      return new ItemWelcomeBinding((ConstraintLayout) rootView, item, tvText1, tvText2);
    }
    // id is always one of the two R.id constants set just before the break, so the name lookup
    // gets a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
