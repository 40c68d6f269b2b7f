/*
 * Binds the alert_internet layout, a ConstraintLayout holding an ImageView and two TextViews, to
 * typed fields. inflate always creates the view detached and attaches it afterwards only on
 * request, then hands it to bind, which resolves the three children in order and throws on the
 * first one missing.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class AlertInternetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final TextView tvTextAlertInternet;

  @NonNull
  public final TextView tvTitleAlertInternet;

  private AlertInternetBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView8,
      @NonNull TextView tvTextAlertInternet, @NonNull TextView tvTitleAlertInternet) {
    this.rootView = rootView;
    this.imageView8 = imageView8;
    this.tvTextAlertInternet = tvTextAlertInternet;
    this.tvTitleAlertInternet = tvTitleAlertInternet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach true would return the parent rather than the new view, so attaching is
    // done separately and bind always receives this layout's own root; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.alert_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertInternetBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id left at the view that was not found; on success the
    // cast to ConstraintLayout assumes the layout root is one.
    missingId: {
      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.tv_text_alert_internet;
      TextView tvTextAlertInternet = ViewBindings.findChildViewById(rootView, id);
      if (tvTextAlertInternet == null) {
        break missingId;
      }

      id = R.id.tv_title_alert_internet;
      TextView tvTitleAlertInternet = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAlertInternet == null) {
        break missingId;
      }

      return new AlertInternetBinding((ConstraintLayout) rootView, imageView8, tvTextAlertInternet,
          tvTitleAlertInternet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
