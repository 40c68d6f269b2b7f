/*
 * Holds typed references to the views of the mini_player layout so callers reach them without
 * repeated lookups. The inflate overloads create the layout and hand its root to bind. bind looks
 * up each required child by ID and calls the private constructor only when all nine are found, so
 * every public field is non-null once a binding exists. A missing child stops the lookup at the
 * first absent ID and becomes an exception that names that ID's resource.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.ui.common.WaveProgressBar;

/**
 * Binds mini_player: the week message player with its feedback prompt.
 */
public final class MiniPlayerBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. bind casts the given view to ConstraintLayout, so a
   * root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnPlayPause;

  @NonNull
  public final ImageView miniPlayerIcon;

  @NonNull
  public final ImageView miniPlayerIconCheck;

  @NonNull
  public final ImageView miniPlayerIconCheckBorder;

  @NonNull
  public final LinearLayout promptMessageFeedback;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView timeEnd;

  @NonNull
  public final TextView timeStart;

  @NonNull
  public final WaveProgressBar waveProgressBar;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private MiniPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnPlayPause, @NonNull ImageView miniPlayerIcon, @NonNull ImageView miniPlayerIconCheck, @NonNull ImageView miniPlayerIconCheckBorder, @NonNull LinearLayout promptMessageFeedback, @NonNull SeekBar seekBar, @NonNull TextView timeEnd, @NonNull TextView timeStart, @NonNull WaveProgressBar waveProgressBar) {
    this.rootView = rootView;
    this.btnPlayPause = btnPlayPause;
    this.miniPlayerIcon = miniPlayerIcon;
    this.miniPlayerIconCheck = miniPlayerIconCheck;
    this.miniPlayerIconCheckBorder = miniPlayerIconCheckBorder;
    this.promptMessageFeedback = promptMessageFeedback;
    this.seekBar = seekBar;
    this.timeEnd = timeEnd;
    this.timeStart = timeStart;
    this.waveProgressBar = waveProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, with parent used only for layout params. Attaching
    // is done by hand below, so bind receives the same root either way.
    View root = inflater.inflate(R.layout.mini_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching. When a view is missing, the break leaves
    // id holding the failing ID for the message after the block. Lookups run in this fixed order,
    // so if two views are missing, the first one in order is reported.
    missingId: {
      id = R.id.btn_play_pause;
      ImageView btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.mini_player_icon;
      ImageView miniPlayerIcon = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerIcon == null) {
        break missingId;
      }

      id = R.id.mini_player_icon_check;
      ImageView miniPlayerIconCheck = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerIconCheck == null) {
        break missingId;
      }

      id = R.id.mini_player_icon_check_border;
      ImageView miniPlayerIconCheckBorder = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerIconCheckBorder == null) {
        break missingId;
      }

      id = R.id.prompt_message_feedback;
      LinearLayout promptMessageFeedback = ViewBindings.findChildViewById(rootView, id);
      if (promptMessageFeedback == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.time_end;
      TextView timeEnd = ViewBindings.findChildViewById(rootView, id);
      if (timeEnd == null) {
        break missingId;
      }

      id = R.id.time_start;
      TextView timeStart = ViewBindings.findChildViewById(rootView, id);
      if (timeStart == null) {
        break missingId;
      }

      id = R.id.wave_progress_bar;
      WaveProgressBar waveProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (waveProgressBar == null) {
        break missingId;
      }

      return new MiniPlayerBinding((ConstraintLayout) rootView, btnPlayPause, miniPlayerIcon, miniPlayerIconCheck, miniPlayerIconCheckBorder, promptMessageFeedback, seekBar, timeEnd, timeStart, waveProgressBar);
    }
    // Reached only through a break. The ID is turned into its full resource name
    // (package:type/entry) for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
