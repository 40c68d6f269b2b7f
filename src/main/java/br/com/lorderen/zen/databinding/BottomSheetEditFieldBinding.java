/*
 * Holds typed references to the title, the EditText and the save Button of an inflated
 * bottom_sheet_edit_field layout whose root is a LinearLayout. Instances come only from inflate or
 * bind, and bind refuses to build one unless all three views are present.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

/**
 * Binds bottom_sheet_edit_field: a title, one text field and a save button.
 */
public final class BottomSheetEditFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtTitle;

  /**
   * The binding keeps only the view; any typed text lives in this EditText and is read from it.
   */
  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final Button btnSave;

  private BottomSheetEditFieldBinding(@NonNull LinearLayout rootView, @NonNull TextView txtTitle, @NonNull EditText inputEdit, @NonNull Button btnSave) {
    this.rootView = rootView;
    this.txtTitle = txtTitle;
    this.inputEdit = inputEdit;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetEditFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must place getRoot() in a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetEditFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_edit_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetEditFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.inputEdit;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // The LinearLayout cast means bind accepts only a root of that class. A root of any other
      // class throws ClassCastException even when all three children exist.
      return new BottomSheetEditFieldBinding((LinearLayout) rootView, txtTitle, inputEdit, btnSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
