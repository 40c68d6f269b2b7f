/*
 * Provides typed access to the five child views of the activity_promotion_code layout. Both
 * inflate overloads end in bind, which looks the views up in order and throws with the resource
 * name of the first missing id. Otherwise it builds the instance through the private constructor,
 * so every field is non-null.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class ActivityPromotionCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView brand;

  @NonNull
  public final RelativeLayout btnClose;

  @NonNull
  public final RelativeLayout continuar;

  @NonNull
  public final EditText inputCode;

  @NonNull
  public final RelativeLayout loading;

  /**
   * Private so that instances only come from bind, after every view has been found.
   */
  private ActivityPromotionCodeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView brand,
      @NonNull RelativeLayout btnClose, @NonNull RelativeLayout continuar,
      @NonNull EditText inputCode, @NonNull RelativeLayout loading) {
    this.rootView = rootView;
    this.brand = brand;
    this.btnClose = btnClose;
    this.continuar = continuar;
    this.inputCode = inputCode;
    this.loading = loading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPromotionCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so no container provides layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPromotionCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters here; attaching is done explicitly below when
    // requested.
    View root = inflater.inflate(R.layout.activity_promotion_code, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPromotionCodeBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one leaves the block with its id.
    int id;
    // Example: if only loading is absent, the first four lookups succeed and the fifth breaks out
    // of this block. id then equals R.id.loading for the message below.
    missingId: {
      id = R.id.brand;
      ImageView brand = ViewBindings.findChildViewById(rootView, id);
      if (brand == null) {
        break missingId;
      }

      id = R.id.btnClose;
      RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.continuar;
      RelativeLayout continuar = ViewBindings.findChildViewById(rootView, id);
      if (continuar == null) {
        break missingId;
      }

      id = R.id.inputCode;
      EditText inputCode = ViewBindings.findChildViewById(rootView, id);
      if (inputCode == null) {
        break missingId;
      }

      id = R.id.loading;
      RelativeLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, and fails with
      // ClassCastException otherwise.
      return new ActivityPromotionCodeBinding((RelativeLayout) rootView, brand, btnClose, continuar,
          inputCode, loading);
    }
    // Converts the failing id into its resource name, so the exception points to the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
