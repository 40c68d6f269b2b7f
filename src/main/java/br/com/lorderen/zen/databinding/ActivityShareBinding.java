/*
 * Holds typed references to the views of the share screen layout, so callers read fields instead
 * of looking views up by id. Callers get an instance through inflate, which builds
 * R.layout.activity_share and hands the root to bind, or through bind directly when the view tree
 * already exists. bind resolves each required id under the root in a fixed order and throws,
 * naming the first id that is absent; otherwise it passes every view to the private constructor.
 * The root ConstraintLayout is shared by getRoot() and the bg field. The included reflection text
 * section is exposed as its own nested binding.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

/**
 * The constructor is private, so bind is the only way to create an instance, and every field is
 * final and set once.
 */
public final class ActivityShareBinding implements ViewBinding {
  /**
   * The same object is stored in bg, so getRoot() and bg refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionshare;

  @NonNull
  public final ConstraintLayout areaPrint;

  @NonNull
  public final ConstraintLayout bg;

  @NonNull
  public final FrameLayout bg2;

  @NonNull
  public final RelativeLayout btnClose;

  @NonNull
  public final RelativeLayout btnFb;

  @NonNull
  public final Button btnFeed;

  @NonNull
  public final RelativeLayout btnInsta;

  @NonNull
  public final LinearLayout btnStories;

  @NonNull
  public final ConstraintLayout btnStoriesinsta;

  @NonNull
  public final RelativeLayout btnTwt;

  @NonNull
  public final RelativeLayout btnWhats;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView ivFundo;

  @NonNull
  public final LinearLayout layout4botoes;

  @NonNull
  public final ConstraintLayout share;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView titShare;

  /**
   * This is a binding for the layout included under txt_reflexao, not a raw View; the views inside
   * that include are reached through its own fields.
   */
  @NonNull
  public final IncludeLayoutTextoReflexaoBinding txtReflexao;

  private ActivityShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionshare, @NonNull ConstraintLayout areaPrint,
      @NonNull ConstraintLayout bg, @NonNull FrameLayout bg2, @NonNull RelativeLayout btnClose,
      @NonNull RelativeLayout btnFb, @NonNull Button btnFeed, @NonNull RelativeLayout btnInsta,
      @NonNull LinearLayout btnStories, @NonNull ConstraintLayout btnStoriesinsta,
      @NonNull RelativeLayout btnTwt, @NonNull RelativeLayout btnWhats, @NonNull Guideline guideline,
      @NonNull ImageView imageView2, @NonNull ImageView ivFundo,
      @NonNull LinearLayout layout4botoes, @NonNull ConstraintLayout share,
      @NonNull TextView textView, @NonNull TextView textView3, @NonNull TextView textView6,
      @NonNull TextView titShare, @NonNull IncludeLayoutTextoReflexaoBinding txtReflexao) {
    this.rootView = rootView;
    this.actionshare = actionshare;
    this.areaPrint = areaPrint;
    this.bg = bg;
    this.bg2 = bg2;
    this.btnClose = btnClose;
    this.btnFb = btnFb;
    this.btnFeed = btnFeed;
    this.btnInsta = btnInsta;
    this.btnStories = btnStories;
    this.btnStoriesinsta = btnStoriesinsta;
    this.btnTwt = btnTwt;
    this.btnWhats = btnWhats;
    this.guideline = guideline;
    this.imageView2 = imageView2;
    this.ivFundo = ivFundo;
    this.layout4botoes = layout4botoes;
    this.share = share;
    this.textView = textView;
    this.textView3 = textView3;
    this.textView6 = textView6;
    this.titShare = titShare;
    this.txtReflexao = txtReflexao;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached, so the
    // caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching. The parent is still used to build the
    // root's layout params, and adding the view by hand below lets bind receive the layout root
    // rather than the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; with null, this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree shaped like activity_share, such as one inflated elsewhere. The root must be
   * a ConstraintLayout, or the cast for bg throws ClassCastException once the first two lookups
   * succeed.
   */
  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing only the first is reported.
      // For example, with both btnFb and share absent, the message names btnFb.
      id = R.id.actionshare;
      // findChildViewById searches below rootView and returns null when no view has the id. A view
      // of another class under this id fails here with ClassCastException, not with the
      // missing-view error.
      LinearLayout actionshare = ViewBindings.findChildViewById(rootView, id);
      if (actionshare == null) {
        break missingId;
      }

      id = R.id.area_print;
      ConstraintLayout areaPrint = ViewBindings.findChildViewById(rootView, id);
      if (areaPrint == null) {
        break missingId;
      }

      // bg is the root itself, not a child, so it needs no lookup and no null check.
      ConstraintLayout bg = (ConstraintLayout) rootView;

      id = R.id.bg2;
      FrameLayout bg2 = ViewBindings.findChildViewById(rootView, id);
      if (bg2 == null) {
        break missingId;
      }

      id = R.id.btnClose;
      RelativeLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnFb;
      RelativeLayout btnFb = ViewBindings.findChildViewById(rootView, id);
      if (btnFb == null) {
        break missingId;
      }

      id = R.id.btnFeed;
      Button btnFeed = ViewBindings.findChildViewById(rootView, id);
      if (btnFeed == null) {
        break missingId;
      }

      id = R.id.btnInsta;
      RelativeLayout btnInsta = ViewBindings.findChildViewById(rootView, id);
      if (btnInsta == null) {
        break missingId;
      }

      id = R.id.btnStories;
      LinearLayout btnStories = ViewBindings.findChildViewById(rootView, id);
      if (btnStories == null) {
        break missingId;
      }

      id = R.id.btnStoriesinsta;
      ConstraintLayout btnStoriesinsta = ViewBindings.findChildViewById(rootView, id);
      if (btnStoriesinsta == null) {
        break missingId;
      }

      id = R.id.btnTwt;
      RelativeLayout btnTwt = ViewBindings.findChildViewById(rootView, id);
      if (btnTwt == null) {
        break missingId;
      }

      id = R.id.btnWhats;
      RelativeLayout btnWhats = ViewBindings.findChildViewById(rootView, id);
      if (btnWhats == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.iv_fundo;
      ImageView ivFundo = ViewBindings.findChildViewById(rootView, id);
      if (ivFundo == null) {
        break missingId;
      }

      id = R.id.layout_4botoes;
      LinearLayout layout4botoes = ViewBindings.findChildViewById(rootView, id);
      if (layout4botoes == null) {
        break missingId;
      }

      id = R.id.share;
      ConstraintLayout share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.tit_share;
      TextView titShare = ViewBindings.findChildViewById(rootView, id);
      if (titShare == null) {
        break missingId;
      }

      id = R.id.txt_reflexao;
      // The include's root is fetched as a plain View, and a missing include breaks out like any
      // other view.
      View txtReflexao = ViewBindings.findChildViewById(rootView, id);
      if (txtReflexao == null) {
        break missingId;
      }
      // The nested binding is built only after the include is found, so this call never receives
      // null.
      IncludeLayoutTextoReflexaoBinding binding_txtReflexao = IncludeLayoutTextoReflexaoBinding.bind(txtReflexao);

      // Reached only when every lookup succeeded. The root is cast again for the rootView
      // parameter, so rootView and bg hold the same object.
      return new ActivityShareBinding((ConstraintLayout) rootView, actionshare, areaPrint, bg, bg2,
          btnClose, btnFb, btnFeed, btnInsta, btnStories, btnStoriesinsta, btnTwt, btnWhats,
          guideline, imageView2, ivFundo, layout4botoes, share, textView, textView3, textView6,
          titShare, binding_txtReflexao);
    }
    // Reached only through a break, with id holding the first missing view. getResourceName gives
    // the full name, e.g. "br.com.lorderen.zen:id/btnFb" when btnFb is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, not a resource or inflation exception, so a
    // catch for those does not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
