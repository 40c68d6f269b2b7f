/*
 * Binds fragment_blur, a ConstraintLayout root exposed both as rootView and fragmentBlurMain,
 * holding one BlurView child from the blurview library. bind looks up the BlurView first and only
 * then casts the root, throwing a NullPointerException naming blur_fragment_main if the child is
 * absent.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

import eightbitlab.com.blurview.BlurView;

public final class FragmentBlurBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BlurView blurFragmentMain;

  @NonNull
  public final ConstraintLayout fragmentBlurMain;

  private FragmentBlurBinding(@NonNull ConstraintLayout rootView, @NonNull BlurView blurFragmentMain,
      @NonNull ConstraintLayout fragmentBlurMain) {
    this.rootView = rootView;
    this.blurFragmentMain = blurFragmentMain;
    this.fragmentBlurMain = fragmentBlurMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlurBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the result is the layout root; attachToParent true then adds it to
    // parent, which must be non-null.
    View root = inflater.inflate(R.layout.fragment_blur, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlurBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.blur_fragment_main;
      BlurView blurFragmentMain = ViewBindings.findChildViewById(rootView, id);
      if (blurFragmentMain == null) {
        break missingId;
      }

      // The cast follows the lookup, so a root that is a ViewGroup but not a ConstraintLayout
      // fails here with ClassCastException only once the BlurView has been found.
      ConstraintLayout fragmentBlurMain = (ConstraintLayout) rootView;

      return new FragmentBlurBinding((ConstraintLayout) rootView, blurFragmentMain,
          fragmentBlurMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
