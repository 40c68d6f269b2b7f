/*
 * Binds the sentiment bottom-sheet layout to a typed holder: a balloon text, a close area, a save
 * button, five emoji text views with their container, a loading layout and a seek bar. Callers
 * inflate through inflate or pass an existing root to bind. bind resolves the eleven children by
 * id in a fixed order and builds the holder only if each one is found. All references are final,
 * so the holder reflects the view tree as it stood at bind time.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class FragmentSentimentoBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under the id balloon_text, whose spelling differs from the field name.
   */
  @NonNull
  public final TextView balloonText;

  @NonNull
  public final ConstraintLayout btnClose;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final TextView emoji1;

  @NonNull
  public final TextView emoji2;

  @NonNull
  public final TextView emoji3;

  @NonNull
  public final TextView emoji4;

  @NonNull
  public final TextView emoji5;

  @NonNull
  public final LinearLayout emojiContainer;

  @NonNull
  public final ConstraintLayout loading;

  @NonNull
  public final SeekBar slider;

  private FragmentSentimentoBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView balloonText, @NonNull ConstraintLayout btnClose, @NonNull Button btnSave,
      @NonNull TextView emoji1, @NonNull TextView emoji2, @NonNull TextView emoji3,
      @NonNull TextView emoji4, @NonNull TextView emoji5, @NonNull LinearLayout emojiContainer,
      @NonNull ConstraintLayout loading, @NonNull SeekBar slider) {
    this.rootView = rootView;
    this.balloonText = balloonText;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.emoji1 = emoji1;
    this.emoji2 = emoji2;
    this.emoji3 = emoji3;
    this.emoji4 = emoji4;
    this.emoji5 = emoji5;
    this.emojiContainer = emojiContainer;
    this.loading = loading;
    this.slider = slider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSentimentoBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so no layout params come from a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSentimentoBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the new root, which bind needs. With
    // attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_sentimento_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSentimentoBottomSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so the break path reports the first absent view in this order.
    // Example: with emoji3 and slider both absent, the message names emoji3, and emoji4 onward are
    // never searched.
    missingId: {
      id = R.id.balloon_text;
      // The assignment casts the generic result, so a view with this id but of another class
      // throws ClassCastException rather than the absent-view error.
      TextView balloonText = ViewBindings.findChildViewById(rootView, id);
      if (balloonText == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ConstraintLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.emoji1;
      TextView emoji1 = ViewBindings.findChildViewById(rootView, id);
      if (emoji1 == null) {
        break missingId;
      }

      id = R.id.emoji2;
      TextView emoji2 = ViewBindings.findChildViewById(rootView, id);
      if (emoji2 == null) {
        break missingId;
      }

      id = R.id.emoji3;
      TextView emoji3 = ViewBindings.findChildViewById(rootView, id);
      if (emoji3 == null) {
        break missingId;
      }

      id = R.id.emoji4;
      TextView emoji4 = ViewBindings.findChildViewById(rootView, id);
      if (emoji4 == null) {
        break missingId;
      }

      id = R.id.emoji5;
      TextView emoji5 = ViewBindings.findChildViewById(rootView, id);
      if (emoji5 == null) {
        break missingId;
      }

      id = R.id.emojiContainer;
      LinearLayout emojiContainer = ViewBindings.findChildViewById(rootView, id);
      if (emojiContainer == null) {
        break missingId;
      }

      id = R.id.loading;
      ConstraintLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.slider;
      SeekBar slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root. The cast comes after all lookups, so an absent child is
      // reported before a wrong root type.
      return new FragmentSentimentoBottomSheetBinding((ConstraintLayout) rootView, balloonText,
          btnClose, btnSave, emoji1, emoji2, emoji3, emoji4, emoji5, emojiContainer, loading,
          slider);
    }
    // Reached only through a break. getResourceName gives the id's full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
