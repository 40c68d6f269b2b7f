/*
 * Wraps an inflated bottomsheet_content_review layout, exposing a close ImageView, a cover image,
 * a description, five star ImageViews and btnEnviar under a LinearLayout root. The stars are five
 * separate fields rather than a collection, so per-star code must address star1 through star5
 * individually. bind checks all nine IDs in order and throws on the first one missing.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

/**
 * Binds bottomsheet_content_review: cover, text, five stars and send.
 */
public final class BottomsheetContentReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An ImageView, unlike btnEnviar, which is a Button; the typed assignment in bind enforces each
   * declared type.
   */
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView description;

  /**
   * The star fields are looked up in order star1 to star5. If star3 and star5 are both missing,
   * the error names star3.
   */
  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView star4;

  @NonNull
  public final ImageView star5;

  @NonNull
  public final Button btnEnviar;

  private BottomsheetContentReviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull ImageView cover, @NonNull TextView description, @NonNull ImageView star1, @NonNull ImageView star2, @NonNull ImageView star3, @NonNull ImageView star4, @NonNull ImageView star5, @NonNull Button btnEnviar) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.cover = cover;
    this.description = description;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.btnEnviar = btnEnviar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetContentReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetContentReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forces attach off in the inflater call and attaches manually below; the parent is passed
    // only so the root receives layout params for it.
    View root = inflater.inflate(R.layout.bottomsheet_content_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetContentReviewBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each lookup and read only after a break, which gives the message the ID
    // that failed.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.star1;
      ImageView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      ImageView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star3;
      ImageView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star4;
      ImageView star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star5;
      ImageView star5 = ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.btn_enviar;
      Button btnEnviar = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviar == null) {
        break missingId;
      }

      return new BottomsheetContentReviewBinding((LinearLayout) rootView, btnClose, cover, description, star1, star2, star3, star4, star5, btnEnviar);
    }
    // getResourceName yields the full resource name, for example a string of the form
    // package:id/star4 when star4 is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
