/*
 * Inflates or binds the search-result layout and exposes a text view and a RecyclerView. Both
 * inflate overloads delegate to bind, so every path through the class checks the same ids in the
 * same order: generatedText first, then resultsRecyclerView. A missing id ends in a
 * NullPointerException carrying that resource's name. A root that is not a LinearLayout fails the
 * cast when the binding is built.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class ActivityNewSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView generatedText;

  /**
   * This class sets no adapter or layout manager on the RecyclerView; it only hands out the
   * reference.
   */
  @NonNull
  public final RecyclerView resultsRecyclerView;

  private ActivityNewSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView generatedText, @NonNull RecyclerView resultsRecyclerView) {
    this.rootView = rootView;
    this.generatedText = generatedText;
    this.resultsRecyclerView = resultsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, inflate builds no parent-derived layout params for the root and nothing
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_new_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewSearchResultBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the error.
    int id;
    // The labeled block lets every failed lookup jump to the one shared throw below instead of
    // repeating it for each view.
    missingId: {
      id = R.id.generatedText;
      TextView generatedText = ViewBindings.findChildViewById(rootView, id);
      if (generatedText == null) {
        break missingId;
      }

      id = R.id.resultsRecyclerView;
      RecyclerView resultsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (resultsRecyclerView == null) {
        break missingId;
      }

      return new ActivityNewSearchResultBinding((LinearLayout) rootView, generatedText,
          resultsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
