/*
 * Wraps an inflated activity_search layout whose root is a RelativeLayout, giving typed access to
 * its close image, search field and list container. inflate builds the tree and delegates to bind.
 * bind looks up the three ids in order and throws on the first that is absent.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as ImageView even though it is named btnClose, and bound to the same btn_close id
   * name that the reflection layout uses as a RelativeLayout.
   */
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final EditText inputSearch;

  @NonNull
  public final LinearLayout list;

  private ActivitySearchBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull EditText inputSearch, @NonNull LinearLayout list) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.inputSearch = inputSearch;
    this.list = list;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params. Attaching happens just below, and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // If btn_close and input_search resolve but list does not, the break leaves with id equal to
      // R.id.list and the exception names list.
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.input_search;
      EditText inputSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      id = R.id.list;
      LinearLayout list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout, so a root of any other class throws a ClassCastException
      // here, after all three lookups pass.
      return new ActivitySearchBinding((RelativeLayout) rootView, btnClose, inputSearch, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
