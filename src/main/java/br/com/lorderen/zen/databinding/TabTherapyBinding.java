/*
 * Binds the views of the tab_therapy layout to typed, final fields. inflate builds the tree and
 * passes its root to bind, which looks up every required ID in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. Only a bind where every lookup
 * succeeds reaches the private constructor, so each instance has all its fields filled.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class TabTherapyBinding implements ViewBinding {
  /**
   * The root passed to bind, returned as a ConstraintLayout by getRoot. The public bg field refers
   * to this same view.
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
   * Filled by casting the root in bind rather than by an ID lookup, so it is never searched for
   * and can never be reported missing.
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
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView neutral;

  @NonNull
  public final RelativeLayout play;

  @NonNull
  public final RelativeLayout relativeLayout3;

  @NonNull
  public final TextView sad;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextView sentimental;

  /**
   * A nested binding for an included layout. The view found by ID is handed to
   * BannerTherapyBinding.bind, and only the resulting binding is kept.
   */
  @NonNull
  public final BannerTherapyBinding therapyBanner;

  @NonNull
  public final ConstraintLayout therapyContent;

  @NonNull
  public final TextView worried;

  /**
   * Stores references only. bind has already checked each one for null before calling this.
   */
  private TabTherapyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView angry,
      @NonNull TextView animated, @NonNull TextView anxious, @NonNull ConstraintLayout bg,
      @NonNull ImageView brand, @NonNull TextView description, @NonNull TextView discouraged,
      @NonNull HorizontalScrollView horizontalScroll, @NonNull TextView insomnia,
      @NonNull LinearLayout linearLayout2, @NonNull TextView neutral, @NonNull RelativeLayout play,
      @NonNull RelativeLayout relativeLayout3, @NonNull TextView sad, @NonNull ScrollView scrollView2,
      @NonNull TextView sentimental, @NonNull BannerTherapyBinding therapyBanner,
      @NonNull ConstraintLayout therapyContent, @NonNull TextView worried) {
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
    this.linearLayout2 = linearLayout2;
    this.neutral = neutral;
    this.play = play;
    this.relativeLayout3 = relativeLayout3;
    this.sad = sad;
    this.scrollView2 = scrollView2;
    this.sentimental = sentimental;
    this.therapyBanner = therapyBanner;
    this.therapyContent = therapyContent;
    this.worried = worried;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater applies no layout params from the root's XML
   * attributes. Params come from the container the view is later added to.
   */
  @NonNull
  public static TabTherapyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabTherapyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here. Attaching, if requested,
    // happens in the next step, which needs a non-null parent. It also runs before bind, so a
    // failing bind leaves the root already attached.
    View root = inflater.inflate(R.layout.tab_therapy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, because bg and the root field both come from casting it.
   * Any other type throws ClassCastException once the three lookups before that cast succeed.
   */
  @NonNull
  public static TabTherapyBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its resource name can be reported.
    int id;
    // Leaving the block without returning means a lookup failed. id then still holds the ID whose
    // lookup came back null, since each assignment comes before its search.
    missingId: {
      id = R.id.angry;
      // Searches inside rootView, not the root itself, and gives null when no view has the ID. The
      // first null in this sequence is the one reported, even if later views are also missing.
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

      // Cast instead of looked up, because the root is always present and is not among its own
      // children.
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

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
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

      id = R.id.relativeLayout3;
      RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      id = R.id.sad;
      TextView sad = ViewBindings.findChildViewById(rootView, id);
      if (sad == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.sentimental;
      TextView sentimental = ViewBindings.findChildViewById(rootView, id);
      if (sentimental == null) {
        break missingId;
      }

      id = R.id.therapyBanner;
      // Fetched as a plain View, since the include's root type belongs to the included layout.
      View therapyBanner = ViewBindings.findChildViewById(rootView, id);
      if (therapyBanner == null) {
        break missingId;
      }
      BannerTherapyBinding binding_therapyBanner = BannerTherapyBinding.bind(therapyBanner);

      id = R.id.therapyContent;
      ConstraintLayout therapyContent = ViewBindings.findChildViewById(rootView, id);
      if (therapyContent == null) {
        break missingId;
      }

      id = R.id.worried;
      TextView worried = ViewBindings.findChildViewById(rootView, id);
      if (worried == null) {
        break missingId;
      }

      // The second cast of the root gives the private field the same object as bg.
      return new TabTherapyBinding((ConstraintLayout) rootView, angry, animated, anxious, bg, brand,
          description, discouraged, horizontalScroll, insomnia, linearLayout2, neutral, play,
          relativeLayout3, sad, scrollView2, sentimental, binding_therapyBanner, therapyContent,
          worried);
    }
    // The name has the form package:id/entry. For example, a missing sad view would leave id as
    // R.id.sad, and the message would end in ":id/sad", raised at bind time rather than at a later
    // first use of a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
