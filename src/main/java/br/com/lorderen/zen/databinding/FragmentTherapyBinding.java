/*
 * Holds typed references to the views of the therapy layout so callers can reach them without
 * repeated lookups. Callers get an instance from either inflate overload, which inflates the
 * layout and passes it to bind, or by calling bind on a view they already inflated. bind looks up
 * each required child by ID in a fixed order and calls the private constructor only once all of
 * them are found; the first absent one makes it throw. Every field is final and set once in the
 * constructor, so the object never changes after it is built.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class FragmentTherapyBinding implements ViewBinding {
  /**
   * The inflated layout root, kept private and returned through getRoot as the ViewBinding
   * contract requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView angry;

  @NonNull
  public final TextView animated;

  @NonNull
  public final TextView anxious;

  /**
   * This is the same object as rootView: bind gets it by casting the root, because the child
   * lookup only searches beneath the root and would not find it.
   */
  @NonNull
  public final ConstraintLayout bg;

  @NonNull
  public final ImageView brand;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView discouraged;

  @NonNull
  public final HorizontalScrollView horizontalScroll;

  @NonNull
  public final TextView insomnia;

  @NonNull
  public final TextView neutral;

  @NonNull
  public final RelativeLayout play;

  @NonNull
  public final TextView sad;

  @NonNull
  public final TextView sentimental;

  @NonNull
  public final TextView worried;

  private FragmentTherapyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView angry,
      @NonNull TextView animated, @NonNull TextView anxious, @NonNull ConstraintLayout bg,
      @NonNull ImageView brand, @NonNull TextView description, @NonNull TextView discouraged,
      @NonNull HorizontalScrollView horizontalScroll, @NonNull TextView insomnia,
      @NonNull TextView neutral, @NonNull RelativeLayout play, @NonNull TextView sad,
      @NonNull TextView sentimental, @NonNull TextView worried) {
    this.rootView = rootView;
    this.angry = angry;
    this.animated = animated;
    this.anxious = anxious;
    this.bg = bg;
    this.brand = brand;
    this.description = description;
    this.discouraged = discouraged;
    this.horizontalScroll = horizontalScroll;
    this.insomnia = insomnia;
    this.neutral = neutral;
    this.play = play;
    this.sad = sad;
    this.sentimental = sentimental;
    this.worried = worried;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTherapyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout parameters from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTherapyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that inflate returns the layout root itself rather than
    // the parent. When a parent is given, it still supplies the layout parameters, and attaching
    // is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_therapy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTherapyBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this labeled block
    // leaves id naming the first required view that was not found. For example, if angry, animated
    // and anxious are present but brand is absent, the block exits with id equal to R.id.brand and
    // none of the later lookups run.
    missingId: {
      id = R.id.angry;
      TextView angry = ViewBindings.findChildViewById(rootView, id);
      if (angry == null) {
        break missingId;
      }

      id = R.id.animated;
      TextView animated = ViewBindings.findChildViewById(rootView, id);
      if (animated == null) {
        break missingId;
      }

      id = R.id.anxious;
      TextView anxious = ViewBindings.findChildViewById(rootView, id);
      if (anxious == null) {
        break missingId;
      }

      // The root doubles as bg, and this cast throws ClassCastException if the given view is not a
      // ConstraintLayout.
      ConstraintLayout bg = (ConstraintLayout) rootView;

      id = R.id.brand;
      ImageView brand = ViewBindings.findChildViewById(rootView, id);
      if (brand == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.discouraged;
      TextView discouraged = ViewBindings.findChildViewById(rootView, id);
      if (discouraged == null) {
        break missingId;
      }

      id = R.id.horizontalScroll;
      HorizontalScrollView horizontalScroll = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScroll == null) {
        break missingId;
      }

      id = R.id.insomnia;
      TextView insomnia = ViewBindings.findChildViewById(rootView, id);
      if (insomnia == null) {
        break missingId;
      }

      id = R.id.neutral;
      TextView neutral = ViewBindings.findChildViewById(rootView, id);
      if (neutral == null) {
        break missingId;
      }

      id = R.id.play;
      RelativeLayout play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.sad;
      TextView sad = ViewBindings.findChildViewById(rootView, id);
      if (sad == null) {
        break missingId;
      }

      id = R.id.sentimental;
      TextView sentimental = ViewBindings.findChildViewById(rootView, id);
      if (sentimental == null) {
        break missingId;
      }

      id = R.id.worried;
      TextView worried = ViewBindings.findChildViewById(rootView, id);
      if (worried == null) {
        break missingId;
      }

      // Reached only when all thirteen child lookups succeeded; the root is passed twice, once as
      // rootView and once as bg.
      return new FragmentTherapyBinding((ConstraintLayout) rootView, angry, animated, anxious, bg,
          brand, description, discouraged, horizontalScroll, insomnia, neutral, play, sad,
          sentimental, worried);
    }
    // Turns the numeric ID into its full resource name, in the form package:id/name, so the
    // message names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
