/*
 * Gives typed access to the views of the tab_today layout. Either inflate overload builds the tree
 * and hands its root to bind. bind looks up each required child by id in a fixed order and returns
 * a binding with all nine references set, or throws naming the first id it could not find. The
 * root is stored twice, as rootView and as main.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import br.com.lorderen.zen.R;

public final class TabTodayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bg;

  @NonNull
  public final RelativeLayout bg2;

  @NonNull
  public final ConstraintLayout layerReflexoes;

  /**
   * The same object as rootView, taken from the root itself rather than looked up by id.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final LinearLayout share;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final ViewPager2 todayViewPager;

  @NonNull
  public final TextView tvTitReflexoes;

  private TabTodayBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bg,
      @NonNull RelativeLayout bg2, @NonNull ConstraintLayout layerReflexoes,
      @NonNull RelativeLayout main, @NonNull LinearLayout share, @NonNull ProgressBar spinner,
      @NonNull ViewPager2 todayViewPager, @NonNull TextView tvTitReflexoes) {
    this.rootView = rootView;
    this.bg = bg;
    this.bg2 = bg2;
    this.layerReflexoes = layerReflexoes;
    this.main = main;
    this.share = share;
    this.spinner = spinner;
    this.todayViewPager = todayViewPager;
    this.tvTitReflexoes = tvTitReflexoes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabTodayBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the returned root is unattached and gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabTodayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated with false and then added by hand, so the root is what gets
    // returned while a non-null parent can still supply layout params. When attachToParent is
    // true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.tab_today, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabTodayBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block with id still holding that view's id, so the throw
    // below names the first missing view. For example, with bg present and bg2 absent, the message
    // names bg2 and the later ids are never checked.
    missingId: {
      id = R.id.bg;
      RelativeLayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bg2;
      RelativeLayout bg2 = ViewBindings.findChildViewById(rootView, id);
      if (bg2 == null) {
        break missingId;
      }

      id = R.id.layer_reflexoes;
      ConstraintLayout layerReflexoes = ViewBindings.findChildViewById(rootView, id);
      if (layerReflexoes == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a RelativeLayout.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.share;
      LinearLayout share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.todayViewPager;
      ViewPager2 todayViewPager = ViewBindings.findChildViewById(rootView, id);
      if (todayViewPager == null) {
        break missingId;
      }

      id = R.id.tvTitReflexoes;
      TextView tvTitReflexoes = ViewBindings.findChildViewById(rootView, id);
      if (tvTitReflexoes == null) {
        break missingId;
      }

      return new TabTodayBinding((RelativeLayout) rootView, bg, bg2, layerReflexoes, main, share,
          spinner, todayViewPager, tvTitReflexoes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
