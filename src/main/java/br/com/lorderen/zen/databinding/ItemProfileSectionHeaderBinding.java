/*
 * Wraps an inflated item_profile_section_header layout and exposes its one TextView, with the
 * LinearLayout root reachable through getRoot. bind is the only path to an instance, and it fails
 * fast when the title view is absent.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

/**
 * Binds item_profile_section_header: the title of a profile menu section.
 */
public final class ItemProfileSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null by construction: the private constructor is reached only after section_title is
   * found.
   */
  @NonNull
  public final TextView sectionTitle;

  private ItemProfileSectionHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_profile_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileSectionHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only descendants are searched, so a LinearLayout root carrying this ID itself would not
      // satisfy the lookup.
      id = R.id.section_title;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      return new ItemProfileSectionHeaderBinding((LinearLayout) rootView, sectionTitle);
    }
    // Reports the name of section_title, the only ID this method can break on.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
