/*
 * Turns the activity_play_media layout into an object with twenty public view fields, resolved
 * once instead of through repeated lookups. Both inflate overloads create the tree and delegate to
 * bind, which walks the required ids in a fixed order, stops at the first absent one and reports
 * it by resource name. Two fields are easy to confuse: main is a child found by the id main, while
 * mainAc is the root view itself, cast from rootView. Views typed with library classes
 * (DonutProgress, MaterialButton) must have those classes or subclasses in the layout for the
 * assignments to succeed.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.material.button.MaterialButton;

public final class ActivityPlayMediaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bg1;

  @NonNull
  public final RelativeLayout bg2;

  @NonNull
  public final RelativeLayout btnClose;

  @NonNull
  public final MaterialButton btnDownload;

  @NonNull
  public final ImageView btnFavorite;

  @NonNull
  public final ImageView btnForward;

  @NonNull
  public final ImageView btnRewind;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView description;

  @NonNull
  public final DonutProgress donutProgress;

  @NonNull
  public final ImageView logo;

  /**
   * A descendant found through R.id.main, distinct from the root.
   */
  @NonNull
  public final RelativeLayout main;

  /**
   * The root itself, assigned by a cast in bind rather than by an id lookup.
   */
  @NonNull
  public final RelativeLayout mainAc;

  @NonNull
  public final ImageView play;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView txtTotalTime;

  @NonNull
  public final RelativeLayout viewProgress;

  @NonNull
  public final RelativeLayout viewSuccess;

  /**
   * Private so that bind, after all its null checks, is the only caller.
   */
  private ActivityPlayMediaBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bg1,
      @NonNull RelativeLayout bg2, @NonNull RelativeLayout btnClose, @NonNull MaterialButton btnDownload,
      @NonNull ImageView btnFavorite, @NonNull ImageView btnForward, @NonNull ImageView btnRewind,
      @NonNull ImageView coverImage, @NonNull TextView description,
      @NonNull DonutProgress donutProgress, @NonNull ImageView logo, @NonNull RelativeLayout main,
      @NonNull RelativeLayout mainAc, @NonNull ImageView play, @NonNull ProgressBar progressbar,
      @NonNull TextView title, @NonNull TextView txtTime, @NonNull TextView txtTotalTime,
      @NonNull RelativeLayout viewProgress, @NonNull RelativeLayout viewSuccess) {
    this.rootView = rootView;
    this.bg1 = bg1;
    this.bg2 = bg2;
    this.btnClose = btnClose;
    this.btnDownload = btnDownload;
    this.btnFavorite = btnFavorite;
    this.btnForward = btnForward;
    this.btnRewind = btnRewind;
    this.coverImage = coverImage;
    this.description = description;
    this.donutProgress = donutProgress;
    this.logo = logo;
    this.main = main;
    this.mainAc = mainAc;
    this.play = play;
    this.progressbar = progressbar;
    this.title = title;
    this.txtTime = txtTime;
    this.txtTotalTime = txtTotalTime;
    this.viewProgress = viewProgress;
    this.viewSuccess = viewSuccess;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so no container supplies layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_play_media, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayMediaBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.bg1;
      ImageView bg1 = ViewBindings.findChildViewById(rootView, id);
      if (bg1 == null) {
        break missingId;
      }

      id = R.id.bg2;
      RelativeLayout bg2 = ViewBindings.findChildViewById(rootView, id);
      if (bg2 == null) {
        break missingId;
      }

      id = R.id.btnClose;
      RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // From here on the resource ids are often snake case (btn_download, donut_progress,
      // txt_time) while the fields are camel case; these lookups are the only mapping between
      // them.
      id = R.id.btn_download;
      MaterialButton btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_favorite;
      ImageView btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btn_forward;
      ImageView btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.btn_rewind;
      ImageView btnRewind = ViewBindings.findChildViewById(rootView, id);
      if (btnRewind == null) {
        break missingId;
      }

      id = R.id.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.donut_progress;
      // findChildViewById is generic, so its result is cast to DonutProgress on assignment; a
      // different class under this id throws ClassCastException before the null check is reached.
      DonutProgress donutProgress = ViewBindings.findChildViewById(rootView, id);
      if (donutProgress == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // Example: if the layout lacks R.id.main, the eleven earlier lookups succeed and this one
      // breaks out. The exception names main even though the root itself is present.
      id = R.id.main;
      RelativeLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // No id is searched for the root; if it is not a RelativeLayout, this cast throws
      // ClassCastException before play and the later views are checked.
      RelativeLayout mainAc = (RelativeLayout) rootView;

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.txt_time;
      TextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.txt_total_time;
      TextView txtTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalTime == null) {
        break missingId;
      }

      id = R.id.viewProgress;
      RelativeLayout viewProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewProgress == null) {
        break missingId;
      }

      id = R.id.viewSuccess;
      RelativeLayout viewSuccess = ViewBindings.findChildViewById(rootView, id);
      if (viewSuccess == null) {
        break missingId;
      }

      // rootView is passed both as the root and as mainAc, so getRoot() and mainAc return the same
      // view.
      return new ActivityPlayMediaBinding((RelativeLayout) rootView, bg1, bg2, btnClose, btnDownload,
          btnFavorite, btnForward, btnRewind, coverImage, description, donutProgress, logo, main,
          mainAc, play, progressbar, title, txtTime, txtTotalTime, viewProgress, viewSuccess);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
