/*
 * Binds an inflated item_track layout, exposing four TextViews and a ProgressBar under a
 * ConstraintLayout root. Both inflate forms inflate the layout and pass the result to bind. bind
 * looks up the five IDs in order, throws for the first one missing, and only then constructs the
 * holder.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

/**
 * Binds item_track: a track row with its progress.
 */
public final class ItemTrackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView txtTrackTitle;

  @NonNull
  public final TextView txtTrackDescription;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView offlineLabel;

  /**
   * Holds only a reference; the bar's range and current value are whatever the layout and callers
   * set, and the binding stores neither.
   */
  @NonNull
  public final ProgressBar progressBar;

  private ItemTrackBinding(@NonNull ConstraintLayout rootView, @NonNull TextView txtTrackTitle, @NonNull TextView txtTrackDescription, @NonNull TextView txtTime, @NonNull TextView offlineLabel, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.txtTrackTitle = txtTrackTitle;
    this.txtTrackDescription = txtTrackDescription;
    this.txtTime = txtTime;
    this.offlineLabel = offlineLabel;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent for layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackBinding bind(@NonNull View rootView) {
    int id;
    // For example, if offline_label is missing, the three earlier lookups pass and id becomes
    // R.id.offline_label. The break then skips progress_bar's lookup, and the message names
    // offline_label.
    missingId: {
      id = R.id.txt_track_title;
      TextView txtTrackTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTrackTitle == null) {
        break missingId;
      }

      id = R.id.txt_track_description;
      TextView txtTrackDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtTrackDescription == null) {
        break missingId;
      }

      id = R.id.txt_time;
      TextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.offline_label;
      TextView offlineLabel = ViewBindings.findChildViewById(rootView, id);
      if (offlineLabel == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Parameter order matters: four of the arguments are TextViews, so swapping two would
      // compile yet bind the wrong views to the fields.
      return new ItemTrackBinding((ConstraintLayout) rootView, txtTrackTitle, txtTrackDescription, txtTime, offlineLabel, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a missing-view failure surfaces as that type and must be
    // caught as such.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
