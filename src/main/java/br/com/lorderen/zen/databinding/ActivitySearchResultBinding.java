/*
 * Binds an inflated activity_search_result layout, with a RelativeLayout root, to typed fields for
 * a category header, its text and a ListView. The two inflate overloads feed bind. bind finds
 * labelCategory, listMain and txtCategory in that order, then either constructs the binding or
 * throws a NullPointerException naming the first missing id.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class ActivitySearchResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout labelCategory;

  /**
   * A ListView, so its rows are supplied by whatever adapter the caller sets. The binding holds
   * only the view.
   */
  @NonNull
  public final ListView listMain;

  @NonNull
  public final TextView txtCategory;

  private ActivitySearchResultBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout labelCategory, @NonNull ListView listMain,
      @NonNull TextView txtCategory) {
    this.rootView = rootView;
    this.labelCategory = labelCategory;
    this.listMain = listMain;
    this.txtCategory = txtCategory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the root passed to bind is always the layout's own
    // RelativeLayout. A true attachToParent with a null parent fails at addView below.
    View root = inflater.inflate(R.layout.activity_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // These ids are camelCase, unlike the snake_case ids in the other layouts, so the R.id names
      // match the field names exactly.
      id = R.id.labelCategory;
      LinearLayout labelCategory = ViewBindings.findChildViewById(rootView, id);
      if (labelCategory == null) {
        break missingId;
      }

      id = R.id.listMain;
      ListView listMain = ViewBindings.findChildViewById(rootView, id);
      if (listMain == null) {
        break missingId;
      }

      id = R.id.txtCategory;
      TextView txtCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtCategory == null) {
        break missingId;
      }

      // The root cast is the last check. A layout with all three ids but a non-RelativeLayout root
      // fails here with a ClassCastException rather than with the missing-id error.
      return new ActivitySearchResultBinding((RelativeLayout) rootView, labelCategory, listMain,
          txtCategory);
    }
    // Reached only through a break. For example, if only txtCategory is absent, id is
    // R.id.txtCategory and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
