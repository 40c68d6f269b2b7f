/*
 * Inflates or binds the launcher layout and exposes its logo image, shimmer container and root
 * frame as typed fields. Both inflate overloads end in bind. bind looks up each required child by
 * id and leaves the labeled block at the first miss, then throws with that id's name. When every
 * view is found it returns a binding whose fields are final and set once.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ActivityLauncherBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView logoZen;

  /**
   * Holds the same object as rootView; bind casts the root itself instead of searching for a
   * child, so no lookup can fail for this field.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ShimmerFrameLayout shimmerContainer;

  private ActivityLauncherBinding(@NonNull FrameLayout rootView, @NonNull ImageView logoZen,
      @NonNull FrameLayout root, @NonNull ShimmerFrameLayout shimmerContainer) {
    this.rootView = rootView;
    this.logoZen = logoZen;
    this.root = root;
    this.shimmerContainer = shimmerContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params without attaching; addView below attaches
    // only on request, and attachToParent true with a null parent throws NullPointerException
    // there.
    View root = inflater.inflate(R.layout.activity_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLauncherBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.logo_zen;
      ImageView logoZen = ViewBindings.findChildViewById(rootView, id);
      if (logoZen == null) {
        break missingId;
      }

      // This cast runs after the logo lookup, so a missing logo is reported before a root that is
      // not a FrameLayout fails with ClassCastException.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.shimmer_container;
      ShimmerFrameLayout shimmerContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerContainer == null) {
        break missingId;
      }

      return new ActivityLauncherBinding((FrameLayout) rootView, logoZen, root, shimmerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
