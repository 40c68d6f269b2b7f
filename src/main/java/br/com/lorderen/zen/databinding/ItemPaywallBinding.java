/*
 * Binds item_paywall, a ConstraintLayout root with one ImageView and two TextViews, into final
 * fields. inflate creates the tree, optionally adds it to the given parent, and calls bind. bind
 * looks up each child and throws a NullPointerException naming the missing resource, or else
 * builds the instance.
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

public final class ItemPaywallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEmoji;

  /**
   * ItemWelcomeBinding also looks up the ids tv_text1 and tv_text2, but each lookup searches only
   * below its own root, so the two layouts do not clash.
   */
  @NonNull
  public final TextView tvText1;

  @NonNull
  public final TextView tvText2;

  private ItemPaywallBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivEmoji,
      @NonNull TextView tvText1, @NonNull TextView tvText2) {
    this.rootView = rootView;
    this.ivEmoji = ivEmoji;
    this.tvText1 = tvText1;
    this.tvText2 = tvText2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_paywall, parent, false);
    // When false, the root keeps the layout parameters built from parent but stays detached until
    // a caller adds it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaywallBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      ImageView ivEmoji = ViewBindings.findChildViewById(rootView, R.id.iv_emoji);
      if (ivEmoji == null) {
        id = R.id.iv_emoji;
        break missingId;
      }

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

      // Checks run iv_emoji, tv_text1, tv_text2 in that order. The message names only the first
      // absent id, even when several are missing.
      return new ItemPaywallBinding((ConstraintLayout) rootView, ivEmoji, tvText1, tvText2);
    }
    // For a missing tv_text2 this yields br.com.lorderen.zen:id/tv_text2, and the message reads
    // "Missing required view with ID: br.com.lorderen.zen:id/tv_text2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
