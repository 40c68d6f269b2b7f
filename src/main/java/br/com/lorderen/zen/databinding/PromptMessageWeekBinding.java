/*
 * Wraps the root LinearLayout of the prompt_message_week layout, which exposes no child views, so
 * callers get only the root from getRoot. Both inflate variants end in bind, which checks for null
 * and casts the root.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.lorderen.zen.R;

public final class PromptMessageWeekBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PromptMessageWeekBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromptMessageWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromptMessageWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; when attachToParent is true the view is added
    // afterwards with addView, so parent must be non-null then.
    View root = inflater.inflate(R.layout.prompt_message_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromptMessageWeekBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PromptMessageWeekBinding((LinearLayout) rootView);
  }
}
