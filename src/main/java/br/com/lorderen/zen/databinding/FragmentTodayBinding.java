/*
 * Binds the fragment_today layout to typed fields for each of its required child views. inflate
 * builds the view tree from the layout resource, optionally adds it to a parent, and hands the
 * root to bind. bind looks up every required id beneath that root in a fixed order inside a
 * labeled block. The first id not found breaks out and becomes an exception naming that resource,
 * so a returned binding always has every field filled. Three ids mark included layouts; these are
 * wrapped in their own binding classes rather than exposed as raw views, and the root itself must
 * be a RelativeLayout because it is cast to one.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.zenads.TodayMiddleSlimBanner;
import br.com.lorderen.zen.zenads.TodayTopBanner;
import br.com.lorderen.zen.zenads.TodayTopSlimBanner;

/**
 * Holds only view references; every field is final and set once, so a binding stays tied to the
 * single view tree it was built from.
 */
public final class FragmentTodayBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value of getRoot; it is typed RelativeLayout because bind
   * casts the root view to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView authorMomentoZen;

  @NonNull
  public final ImageView avatarAuthorMomentoZen;

  @NonNull
  public final ConstraintLayout blur;

  @NonNull
  public final RelativeLayout btnSearch;

  /**
   * A nested binding, not a View: it wraps the view found at btn_seja_premium, and
   * btnSejaPremium.getRoot() gives that view itself.
   */
  @NonNull
  public final IncludeBtnSejaPremiumBinding btnSejaPremium;

  /**
   * Nested binding for the view at btn_zenreferral_remaining_days, built the same way as
   * btnSejaPremium.
   */
  @NonNull
  public final IncludeBtnZenreferralRemainingDaysBinding btnZenreferralRemainingDays;

  @NonNull
  public final TextView byMomentoZen;

  @NonNull
  public final CardView cardView3;

  @NonNull
  public final CardView cardViewMomentoZen;

  @NonNull
  public final TextView dateMomentoZen;

  @NonNull
  public final TextView descriptionMomentoZen;

  @NonNull
  public final TextView durationMomentoZen;

  @NonNull
  public final ImageView iconPlayMomentoZen;

  @NonNull
  public final ImageView imageMomentoZen;

  @NonNull
  public final ConstraintLayout momentoZen;

  @NonNull
  public final ConstraintLayout momentoZenHit;

  @NonNull
  public final ConstraintLayout playMomentoZen;

  @NonNull
  public final TextView playTitleMomentoZen;

  @NonNull
  public final LinearLayout quotesAction;

  @NonNull
  public final TextView titleMomentoZen;

  @NonNull
  public final ConstraintLayout today;

  @NonNull
  public final TextView todayBallon;

  @NonNull
  public final ImageView todayBrand;

  @NonNull
  public final RelativeLayout todayHit;

  @NonNull
  public final ImageView todayImage;

  @NonNull
  public final TextView todayLabel;

  /**
   * App-defined view class assigned from a typed lookup, so the layout must place a view of this
   * class at today_middle_slim_banner or bind fails with a ClassCastException rather than the
   * missing-view exception.
   */
  @NonNull
  public final TodayMiddleSlimBanner todayMiddleSlimBanner;

  @NonNull
  public final ImageView todayPlayBtn;

  @NonNull
  public final ScrollView todayScrollView;

  @NonNull
  public final TextView todayTime;

  @NonNull
  public final TodayTopBanner todayTopBanner;

  @NonNull
  public final TodayTopSlimBanner todayTopSlimBanner;

  @NonNull
  public final ConstraintLayout tooltip;

  @NonNull
  public final ConstraintLayout topViews;

  /**
   * Nested binding for the view at txt_reflexao; the same wrapper type is used by
   * FragmentTodayQuotesBinding.
   */
  @NonNull
  public final IncludeLayoutTextoReflexaoBinding txtReflexao;

  private FragmentTodayBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView authorMomentoZen, @NonNull ImageView avatarAuthorMomentoZen,
      @NonNull ConstraintLayout blur, @NonNull RelativeLayout btnSearch,
      @NonNull IncludeBtnSejaPremiumBinding btnSejaPremium,
      @NonNull IncludeBtnZenreferralRemainingDaysBinding btnZenreferralRemainingDays,
      @NonNull TextView byMomentoZen, @NonNull CardView cardView3,
      @NonNull CardView cardViewMomentoZen, @NonNull TextView dateMomentoZen,
      @NonNull TextView descriptionMomentoZen, @NonNull TextView durationMomentoZen,
      @NonNull ImageView iconPlayMomentoZen, @NonNull ImageView imageMomentoZen,
      @NonNull ConstraintLayout momentoZen, @NonNull ConstraintLayout momentoZenHit,
      @NonNull ConstraintLayout playMomentoZen, @NonNull TextView playTitleMomentoZen,
      @NonNull LinearLayout quotesAction, @NonNull TextView titleMomentoZen,
      @NonNull ConstraintLayout today, @NonNull TextView todayBallon,
      @NonNull ImageView todayBrand, @NonNull RelativeLayout todayHit,
      @NonNull ImageView todayImage, @NonNull TextView todayLabel,
      @NonNull TodayMiddleSlimBanner todayMiddleSlimBanner, @NonNull ImageView todayPlayBtn,
      @NonNull ScrollView todayScrollView, @NonNull TextView todayTime,
      @NonNull TodayTopBanner todayTopBanner, @NonNull TodayTopSlimBanner todayTopSlimBanner,
      @NonNull ConstraintLayout tooltip, @NonNull ConstraintLayout topViews,
      @NonNull IncludeLayoutTextoReflexaoBinding txtReflexao) {
    // Stores each argument as given; no view is looked up or changed here.
    this.rootView = rootView;
    this.authorMomentoZen = authorMomentoZen;
    this.avatarAuthorMomentoZen = avatarAuthorMomentoZen;
    this.blur = blur;
    this.btnSearch = btnSearch;
    this.btnSejaPremium = btnSejaPremium;
    this.btnZenreferralRemainingDays = btnZenreferralRemainingDays;
    this.byMomentoZen = byMomentoZen;
    this.cardView3 = cardView3;
    this.cardViewMomentoZen = cardViewMomentoZen;
    this.dateMomentoZen = dateMomentoZen;
    this.descriptionMomentoZen = descriptionMomentoZen;
    this.durationMomentoZen = durationMomentoZen;
    this.iconPlayMomentoZen = iconPlayMomentoZen;
    this.imageMomentoZen = imageMomentoZen;
    this.momentoZen = momentoZen;
    this.momentoZenHit = momentoZenHit;
    this.playMomentoZen = playMomentoZen;
    this.playTitleMomentoZen = playTitleMomentoZen;
    this.quotesAction = quotesAction;
    this.titleMomentoZen = titleMomentoZen;
    this.today = today;
    this.todayBallon = todayBallon;
    this.todayBrand = todayBrand;
    this.todayHit = todayHit;
    this.todayImage = todayImage;
    this.todayLabel = todayLabel;
    this.todayMiddleSlimBanner = todayMiddleSlimBanner;
    this.todayPlayBtn = todayPlayBtn;
    this.todayScrollView = todayScrollView;
    this.todayTime = todayTime;
    this.todayTopBanner = todayTopBanner;
    this.todayTopSlimBanner = todayTopSlimBanner;
    this.tooltip = tooltip;
    this.topViews = topViews;
    this.txtReflexao = txtReflexao;
  }

  /**
   * Returns the same view that bind received, not a copy or a child of it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params derived from a container and is
   * left detached; attaching it is up to the caller.
   */
  @NonNull
  public static FragmentTodayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params suited to it, but attaching is
    // done separately: with attachToRoot set, LayoutInflater.inflate returns the parent instead of
    // the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.fragment_today, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, as it is dereferenced
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, but the lookups only search below root, so the result is
    // the same either way.
    return bind(root);
  }

  /**
   * Accepts a view inflated from fragment_today by any means; it must be a RelativeLayout
   * containing every required id, otherwise an exception is thrown and nothing is returned.
   */
  @NonNull
  public static FragmentTodayBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Because ids are checked in the order below and the first failure exits at once, only one
    // missing view is reported: if both blur and tooltip were absent, the message would name blur
    // and tooltip would never be looked up.
    missingId: {
      id = R.id.author_momento_zen;
      // findChildViewById is generic, so the declared local type drives an implicit cast; a view
      // of the wrong class at this id throws ClassCastException here instead of yielding null.
      TextView authorMomentoZen = ViewBindings.findChildViewById(rootView, id);
      if (authorMomentoZen == null) {
        break missingId;
      }

      id = R.id.avatar_author_momento_zen;
      ImageView avatarAuthorMomentoZen = ViewBindings.findChildViewById(rootView, id);
      if (avatarAuthorMomentoZen == null) {
        break missingId;
      }

      id = R.id.blur;
      ConstraintLayout blur = ViewBindings.findChildViewById(rootView, id);
      if (blur == null) {
        break missingId;
      }

      id = R.id.btn_search;
      RelativeLayout btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btn_seja_premium;
      // Held as a plain View because the id marks an include; the view is wrapped by
      // IncludeBtnSejaPremiumBinding.bind below rather than stored directly.
      View btnSejaPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnSejaPremium == null) {
        break missingId;
      }
      // Wrapped as soon as the lookup succeeds, before the remaining ids are checked; if this
      // nested bind throws, the later lookups never run.
      IncludeBtnSejaPremiumBinding binding_btnSejaPremium = IncludeBtnSejaPremiumBinding.bind(btnSejaPremium);

      id = R.id.btn_zenreferral_remaining_days;
      View btnZenreferralRemainingDays = ViewBindings.findChildViewById(rootView, id);
      if (btnZenreferralRemainingDays == null) {
        break missingId;
      }
      IncludeBtnZenreferralRemainingDaysBinding binding_btnZenreferralRemainingDays = IncludeBtnZenreferralRemainingDaysBinding.bind(btnZenreferralRemainingDays);

      id = R.id.byMomentoZen;
      TextView byMomentoZen = ViewBindings.findChildViewById(rootView, id);
      if (byMomentoZen == null) {
        break missingId;
      }

      id = R.id.cardView3;
      CardView cardView3 = ViewBindings.findChildViewById(rootView, id);
      if (cardView3 == null) {
        break missingId;
      }

      id = R.id.card_view_momento_zen;
      CardView cardViewMomentoZen = ViewBindings.findChildViewById(rootView, id);
      if (cardViewMomentoZen == null) {
        break missingId;
      }

      id = R.id.date_momento_zen;
      TextView dateMomentoZen = ViewBindings.findChildViewById(rootView, id);
      if (dateMomentoZen == null) {
        break missingId;
      }

      id = R.id.description_momento_zen;
      TextView descriptionMomentoZen = ViewBindings.findChildViewById(rootView, id);
      if (descriptionMomentoZen == null) {
        break missingId;
      }

      id = R.id.duration_momento_zen;
      TextView durationMomentoZen = ViewBindings.findChildViewById(rootView, id);
      if (durationMomentoZen == null) {
        break missingId;
      }

      id = R.id.icon_play_momento_zen;
      ImageView iconPlayMomentoZen = ViewBindings.findChildViewById(rootView, id);
      if (iconPlayMomentoZen == null) {
        break missingId;
      }

      id = R.id.image_momento_zen;
      ImageView imageMomentoZen = ViewBindings.findChildViewById(rootView, id);
      if (imageMomentoZen == null) {
        break missingId;
      }

      id = R.id.momento_zen;
      ConstraintLayout momentoZen = ViewBindings.findChildViewById(rootView, id);
      if (momentoZen == null) {
        break missingId;
      }

      id = R.id.momento_zen_hit;
      ConstraintLayout momentoZenHit = ViewBindings.findChildViewById(rootView, id);
      if (momentoZenHit == null) {
        break missingId;
      }

      id = R.id.playMomentoZen;
      ConstraintLayout playMomentoZen = ViewBindings.findChildViewById(rootView, id);
      if (playMomentoZen == null) {
        break missingId;
      }

      id = R.id.play_title_momento_zen;
      TextView playTitleMomentoZen = ViewBindings.findChildViewById(rootView, id);
      if (playTitleMomentoZen == null) {
        break missingId;
      }

      id = R.id.quotes_action;
      LinearLayout quotesAction = ViewBindings.findChildViewById(rootView, id);
      if (quotesAction == null) {
        break missingId;
      }

      id = R.id.title_momento_zen;
      TextView titleMomentoZen = ViewBindings.findChildViewById(rootView, id);
      if (titleMomentoZen == null) {
        break missingId;
      }

      id = R.id.today;
      ConstraintLayout today = ViewBindings.findChildViewById(rootView, id);
      if (today == null) {
        break missingId;
      }

      id = R.id.today_ballon;
      TextView todayBallon = ViewBindings.findChildViewById(rootView, id);
      if (todayBallon == null) {
        break missingId;
      }

      id = R.id.today_brand;
      ImageView todayBrand = ViewBindings.findChildViewById(rootView, id);
      if (todayBrand == null) {
        break missingId;
      }

      id = R.id.today_hit;
      RelativeLayout todayHit = ViewBindings.findChildViewById(rootView, id);
      if (todayHit == null) {
        break missingId;
      }

      id = R.id.today_image;
      ImageView todayImage = ViewBindings.findChildViewById(rootView, id);
      if (todayImage == null) {
        break missingId;
      }

      id = R.id.today_label;
      TextView todayLabel = ViewBindings.findChildViewById(rootView, id);
      if (todayLabel == null) {
        break missingId;
      }

      id = R.id.today_middle_slim_banner;
      TodayMiddleSlimBanner todayMiddleSlimBanner = ViewBindings.findChildViewById(rootView, id);
      if (todayMiddleSlimBanner == null) {
        break missingId;
      }

      id = R.id.today_play_btn;
      ImageView todayPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (todayPlayBtn == null) {
        break missingId;
      }

      id = R.id.todayScrollView;
      ScrollView todayScrollView = ViewBindings.findChildViewById(rootView, id);
      if (todayScrollView == null) {
        break missingId;
      }

      id = R.id.today_time;
      TextView todayTime = ViewBindings.findChildViewById(rootView, id);
      if (todayTime == null) {
        break missingId;
      }

      id = R.id.today_top_banner;
      TodayTopBanner todayTopBanner = ViewBindings.findChildViewById(rootView, id);
      if (todayTopBanner == null) {
        break missingId;
      }

      id = R.id.today_top_slim_banner;
      TodayTopSlimBanner todayTopSlimBanner = ViewBindings.findChildViewById(rootView, id);
      if (todayTopSlimBanner == null) {
        break missingId;
      }

      id = R.id.tooltip;
      ConstraintLayout tooltip = ViewBindings.findChildViewById(rootView, id);
      if (tooltip == null) {
        break missingId;
      }

      id = R.id.topViews;
      ConstraintLayout topViews = ViewBindings.findChildViewById(rootView, id);
      if (topViews == null) {
        break missingId;
      }

      id = R.id.txt_reflexao;
      // Last lookup; once it and its nested binding succeed, every local above is non-null.
      View txtReflexao = ViewBindings.findChildViewById(rootView, id);
      if (txtReflexao == null) {
        break missingId;
      }
      IncludeLayoutTextoReflexaoBinding binding_txtReflexao = IncludeLayoutTextoReflexaoBinding.bind(txtReflexao);

      // Reached only when every lookup succeeded; this cast is the final check and fails with
      // ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentTodayBinding((RelativeLayout) rootView, authorMomentoZen,
          avatarAuthorMomentoZen, blur, btnSearch, binding_btnSejaPremium,
          binding_btnZenreferralRemainingDays, byMomentoZen, cardView3, cardViewMomentoZen,
          dateMomentoZen, descriptionMomentoZen, durationMomentoZen, iconPlayMomentoZen,
          imageMomentoZen, momentoZen, momentoZenHit, playMomentoZen, playTitleMomentoZen,
          quotesAction, titleMomentoZen, today, todayBallon, todayBrand, todayHit, todayImage,
          todayLabel, todayMiddleSlimBanner, todayPlayBtn, todayScrollView, todayTime,
          todayTopBanner, todayTopSlimBanner, tooltip, topViews, binding_txtReflexao);
    }
    // Reached only through a break, since the block otherwise returns. The message carries the
    // full resource name, e.g. "br.com.lorderen.zen:id/blur" if the blur lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown rather than null returned, so every caller either gets a fully
    // populated binding or a failure at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
