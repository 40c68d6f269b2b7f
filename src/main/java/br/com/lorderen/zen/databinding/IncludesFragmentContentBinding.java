/*
 * Wraps the includes_fragment_content layout, whose root must be a LinearLayout, and exposes its
 * two included sub-layouts as their own binding objects. Either inflate overload creates the view
 * tree and passes it to bind, which finds each included view, binds it through its own class and
 * only then builds the instance. bind can also be called directly on a tree inflated elsewhere.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class IncludesFragmentContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContentBinding fragmentContent;

  @NonNull
  public final FragmentContentWithHeaderBinding fragmentContentWithHeader;

  private IncludesFragmentContentBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContentBinding fragmentContent,
      @NonNull FragmentContentWithHeaderBinding fragmentContentWithHeader) {
    this.rootView = rootView;
    this.fragmentContent = fragmentContent;
    this.fragmentContentWithHeader = fragmentContentWithHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludesFragmentContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludesFragmentContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching, so the root gets layout parameters suited to
    // it; attaching is done by hand below.
    View root = inflater.inflate(R.layout.includes_fragment_content, parent, false);
    if (attachToParent) {
      // parent must be non-null here; a null parent with attachToParent true throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludesFragmentContentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      View fragmentContent = ViewBindings.findChildViewById(rootView, R.id.fragment_content);
      if (fragmentContent == null) {
        id = R.id.fragment_content;
        break missingId;
      }
      // A view missing inside this include throws from its own bind, so it is reported before the
      // second include is looked up at all.
      FragmentContentBinding binding_fragmentContent = FragmentContentBinding.bind(fragmentContent);

      View fragmentContentWithHeader = ViewBindings.findChildViewById(rootView, R.id.fragment_content_with_header);
      if (fragmentContentWithHeader == null) {
        id = R.id.fragment_content_with_header;
        break missingId;
      }
      FragmentContentWithHeaderBinding binding_fragmentContentWithHeader = FragmentContentWithHeaderBinding.bind(fragmentContentWithHeader);

      // The cast runs only after both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new IncludesFragmentContentBinding((LinearLayout) rootView, binding_fragmentContent,
          binding_fragmentContentWithHeader);
    }
    // getResourceName gives the full package:type/entry form, for example
    // br.com.lorderen.zen:id/fragment_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
