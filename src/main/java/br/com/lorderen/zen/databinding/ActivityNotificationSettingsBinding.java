/*
 * Binds the notification-settings screen layout to typed view references, so callers use fields
 * instead of repeated findViewById calls. Callers enter through either inflate overload, which
 * builds the view tree from R.layout.activity_notification_settings and hands its root to bind, or
 * they call bind directly on a tree they already have. bind looks up every required child in a
 * fixed order and builds the binding only when all are present. Otherwise it throws, naming the
 * first absent ID. The resulting object holds no state beyond the final references captured at
 * that moment.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

/**
 * Immutable holder: every field is final and is set once in the private constructor. bind is the
 * only code that calls the constructor, so a binding never exists with a null view reference.
 */
public final class ActivityNotificationSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its type comes from the cast in bind, so the
   * layout's top view must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field points into the same tree as rootView. Replacing the tree, for example by
   * inflating again, needs a new binding, because these references are never refreshed.
   */
  @NonNull
  public final RelativeLayout btnReturn;

  @NonNull
  public final ConstraintLayout clDailyReflectionSettings;

  @NonNull
  public final ConstraintLayout clDailyReflectionSubtext;

  @NonNull
  public final ConstraintLayout clDailyReminderSubtext;

  @NonNull
  public final ConstraintLayout clHead;

  @NonNull
  public final ConstraintLayout clMeditationReminderSettings;

  @NonNull
  public final ConstraintLayout clPromotion;

  @NonNull
  public final ConstraintLayout clPromotionSubtext;

  @NonNull
  public final ConstraintLayout clRecommendation;

  @NonNull
  public final ConstraintLayout clRecommendationSubtext;

  @NonNull
  public final ConstraintLayout clReflectionClock;

  @NonNull
  public final ConstraintLayout clReminderClock;

  @NonNull
  public final ConstraintLayout clSettings;

  @NonNull
  public final FrameLayout flTimepickerFragment;

  @NonNull
  public final ImageView ivReflectionClock;

  @NonNull
  public final ImageView ivReminderClock;

  @NonNull
  public final NestedScrollView nsvNotificationSettings;

  @NonNull
  public final SwitchCompat sbNotificationsPromotion;

  @NonNull
  public final SwitchCompat sbNotificationsReflection;

  @NonNull
  public final SwitchCompat sbNotificationsReminder;

  @NonNull
  public final SwitchCompat sbNotificationsSuggestions;

  @NonNull
  public final TextView tvNotificationsPromotionText;

  @NonNull
  public final TextView tvNotificationsPromotionTitle;

  @NonNull
  public final TextView tvNotificationsRecommendationTitle;

  @NonNull
  public final TextView tvNotificationsReflectionText;

  @NonNull
  public final TextView tvNotificationsReflectionTitle;

  @NonNull
  public final TextView tvNotificationsReflectionsText;

  @NonNull
  public final TextView tvNotificationsReminderText;

  @NonNull
  public final TextView tvNotificationsReminderTitle;

  @NonNull
  public final TextView tvReflectionClock;

  @NonNull
  public final TextView tvReminderClock;

  @NonNull
  public final TextView tvTitNotifSettingsSubtitle;

  @NonNull
  public final TextView tvTitNotifSettingsTitle;

  /**
   * Declared as plain View, so bind accepts any view class under this ID. The typed fields above
   * instead require their exact class or a subclass.
   */
  @NonNull
  public final View vReflectionDivider;

  @NonNull
  public final View vReminderDivider;

  /**
   * Arguments are positional and many share a type, so swapping two ConstraintLayout or TextView
   * arguments in bind still compiles but binds the wrong views. Keep this order in step with the
   * call in bind.
   */
  private ActivityNotificationSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout btnReturn, @NonNull ConstraintLayout clDailyReflectionSettings,
      @NonNull ConstraintLayout clDailyReflectionSubtext,
      @NonNull ConstraintLayout clDailyReminderSubtext, @NonNull ConstraintLayout clHead,
      @NonNull ConstraintLayout clMeditationReminderSettings,
      @NonNull ConstraintLayout clPromotion, @NonNull ConstraintLayout clPromotionSubtext,
      @NonNull ConstraintLayout clRecommendation,
      @NonNull ConstraintLayout clRecommendationSubtext,
      @NonNull ConstraintLayout clReflectionClock, @NonNull ConstraintLayout clReminderClock,
      @NonNull ConstraintLayout clSettings, @NonNull FrameLayout flTimepickerFragment,
      @NonNull ImageView ivReflectionClock, @NonNull ImageView ivReminderClock,
      @NonNull NestedScrollView nsvNotificationSettings,
      @NonNull SwitchCompat sbNotificationsPromotion,
      @NonNull SwitchCompat sbNotificationsReflection,
      @NonNull SwitchCompat sbNotificationsReminder,
      @NonNull SwitchCompat sbNotificationsSuggestions,
      @NonNull TextView tvNotificationsPromotionText,
      @NonNull TextView tvNotificationsPromotionTitle,
      @NonNull TextView tvNotificationsRecommendationTitle,
      @NonNull TextView tvNotificationsReflectionText,
      @NonNull TextView tvNotificationsReflectionTitle,
      @NonNull TextView tvNotificationsReflectionsText,
      @NonNull TextView tvNotificationsReminderText,
      @NonNull TextView tvNotificationsReminderTitle, @NonNull TextView tvReflectionClock,
      @NonNull TextView tvReminderClock, @NonNull TextView tvTitNotifSettingsSubtitle,
      @NonNull TextView tvTitNotifSettingsTitle, @NonNull View vReflectionDivider,
      @NonNull View vReminderDivider) {
    // Plain reference copies with no checks here: non-null values are guaranteed only because bind
    // tests each lookup before calling.
    this.rootView = rootView;
    this.btnReturn = btnReturn;
    this.clDailyReflectionSettings = clDailyReflectionSettings;
    this.clDailyReflectionSubtext = clDailyReflectionSubtext;
    this.clDailyReminderSubtext = clDailyReminderSubtext;
    this.clHead = clHead;
    this.clMeditationReminderSettings = clMeditationReminderSettings;
    this.clPromotion = clPromotion;
    this.clPromotionSubtext = clPromotionSubtext;
    this.clRecommendation = clRecommendation;
    this.clRecommendationSubtext = clRecommendationSubtext;
    this.clReflectionClock = clReflectionClock;
    this.clReminderClock = clReminderClock;
    this.clSettings = clSettings;
    this.flTimepickerFragment = flTimepickerFragment;
    this.ivReflectionClock = ivReflectionClock;
    this.ivReminderClock = ivReminderClock;
    this.nsvNotificationSettings = nsvNotificationSettings;
    this.sbNotificationsPromotion = sbNotificationsPromotion;
    this.sbNotificationsReflection = sbNotificationsReflection;
    this.sbNotificationsReminder = sbNotificationsReminder;
    this.sbNotificationsSuggestions = sbNotificationsSuggestions;
    this.tvNotificationsPromotionText = tvNotificationsPromotionText;
    this.tvNotificationsPromotionTitle = tvNotificationsPromotionTitle;
    this.tvNotificationsRecommendationTitle = tvNotificationsRecommendationTitle;
    this.tvNotificationsReflectionText = tvNotificationsReflectionText;
    this.tvNotificationsReflectionTitle = tvNotificationsReflectionTitle;
    this.tvNotificationsReflectionsText = tvNotificationsReflectionsText;
    this.tvNotificationsReminderText = tvNotificationsReminderText;
    this.tvNotificationsReminderTitle = tvNotificationsReminderTitle;
    this.tvReflectionClock = tvReflectionClock;
    this.tvReminderClock = tvReminderClock;
    this.tvTitNotifSettingsSubtitle = tvTitNotifSettingsSubtitle;
    this.tvTitNotifSettingsTitle = tvTitNotifSettingsTitle;
    this.vReflectionDivider = vReflectionDivider;
    this.vReminderDivider = vReminderDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object on every call. It is the view a caller passes to setContentView or
    // attaches elsewhere.
    return rootView;
  }

  @NonNull
  public static ActivityNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to resolve the root's layout_width and
    // layout_height against, so those XML attributes are not applied to the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets LayoutParams suited to that container. attachToRoot
    // stays false because inflating with true would return the parent rather than the new root,
    // and bind needs the root itself.
    View root = inflater.inflate(R.layout.activity_notification_settings, parent, false);
    // When attachToParent is true, parent must be non-null. Otherwise addView throws a
    // NullPointerException after the tree has been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    // The attach above happens before bind. If bind then throws, the incomplete tree stays in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationSettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed.
    int id;
    // Each failed lookup leaves this block through break, skipping the return. Falling out of the
    // block therefore always means some view was absent.
    missingId: {
      // The lookups run in this fixed order and stop at the first miss. For example, if both
      // cl_head and fl_timepicker_fragment are absent, only cl_head is reported, and
      // fl_timepicker_fragment is never searched for.
      id = R.id.btn_return;
      // findChildViewById searches the descendants of rootView and returns null when none carries
      // the ID. If a view exists but is not a RelativeLayout, the assignment's implicit cast
      // throws ClassCastException here instead of the missing-view error.
      RelativeLayout btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
        break missingId;
      }

      id = R.id.cl_daily_reflection_settings;
      ConstraintLayout clDailyReflectionSettings = ViewBindings.findChildViewById(rootView, id);
      if (clDailyReflectionSettings == null) {
        break missingId;
      }

      id = R.id.cl_daily_reflection_subtext;
      ConstraintLayout clDailyReflectionSubtext = ViewBindings.findChildViewById(rootView, id);
      if (clDailyReflectionSubtext == null) {
        break missingId;
      }

      id = R.id.cl_daily_reminder_subtext;
      ConstraintLayout clDailyReminderSubtext = ViewBindings.findChildViewById(rootView, id);
      if (clDailyReminderSubtext == null) {
        break missingId;
      }

      id = R.id.cl_head;
      ConstraintLayout clHead = ViewBindings.findChildViewById(rootView, id);
      if (clHead == null) {
        break missingId;
      }

      id = R.id.cl_meditation_reminder_settings;
      ConstraintLayout clMeditationReminderSettings = ViewBindings.findChildViewById(rootView, id);
      if (clMeditationReminderSettings == null) {
        break missingId;
      }

      id = R.id.cl_promotion;
      ConstraintLayout clPromotion = ViewBindings.findChildViewById(rootView, id);
      if (clPromotion == null) {
        break missingId;
      }

      id = R.id.cl_promotion_subtext;
      ConstraintLayout clPromotionSubtext = ViewBindings.findChildViewById(rootView, id);
      if (clPromotionSubtext == null) {
        break missingId;
      }

      id = R.id.cl_recommendation;
      ConstraintLayout clRecommendation = ViewBindings.findChildViewById(rootView, id);
      if (clRecommendation == null) {
        break missingId;
      }

      id = R.id.cl_recommendation_subtext;
      ConstraintLayout clRecommendationSubtext = ViewBindings.findChildViewById(rootView, id);
      if (clRecommendationSubtext == null) {
        break missingId;
      }

      id = R.id.cl_reflection_clock;
      ConstraintLayout clReflectionClock = ViewBindings.findChildViewById(rootView, id);
      if (clReflectionClock == null) {
        break missingId;
      }

      id = R.id.cl_reminder_clock;
      ConstraintLayout clReminderClock = ViewBindings.findChildViewById(rootView, id);
      if (clReminderClock == null) {
        break missingId;
      }

      id = R.id.cl_settings;
      ConstraintLayout clSettings = ViewBindings.findChildViewById(rootView, id);
      if (clSettings == null) {
        break missingId;
      }

      // The same ID-then-lookup pattern repeats for every field. Adding a view means a new step
      // here, a new field, a new constructor parameter and a new argument in the final call.
      id = R.id.fl_timepicker_fragment;
      FrameLayout flTimepickerFragment = ViewBindings.findChildViewById(rootView, id);
      if (flTimepickerFragment == null) {
        break missingId;
      }

      id = R.id.iv_reflection_clock;
      ImageView ivReflectionClock = ViewBindings.findChildViewById(rootView, id);
      if (ivReflectionClock == null) {
        break missingId;
      }

      id = R.id.iv_reminder_clock;
      ImageView ivReminderClock = ViewBindings.findChildViewById(rootView, id);
      if (ivReminderClock == null) {
        break missingId;
      }

      id = R.id.nsv_notification_settings;
      NestedScrollView nsvNotificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (nsvNotificationSettings == null) {
        break missingId;
      }

      // These lookups need SwitchCompat or a subclass. A framework Switch in the layout under the
      // same ID would fail the cast.
      id = R.id.sb_notifications_promotion;
      SwitchCompat sbNotificationsPromotion = ViewBindings.findChildViewById(rootView, id);
      if (sbNotificationsPromotion == null) {
        break missingId;
      }

      id = R.id.sb_notifications_reflection;
      SwitchCompat sbNotificationsReflection = ViewBindings.findChildViewById(rootView, id);
      if (sbNotificationsReflection == null) {
        break missingId;
      }

      id = R.id.sb_notifications_reminder;
      SwitchCompat sbNotificationsReminder = ViewBindings.findChildViewById(rootView, id);
      if (sbNotificationsReminder == null) {
        break missingId;
      }

      id = R.id.sb_notifications_suggestions;
      SwitchCompat sbNotificationsSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (sbNotificationsSuggestions == null) {
        break missingId;
      }

      id = R.id.tv_notifications_promotion_text;
      TextView tvNotificationsPromotionText = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationsPromotionText == null) {
        break missingId;
      }

      id = R.id.tv_notifications_promotion_title;
      TextView tvNotificationsPromotionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationsPromotionTitle == null) {
        break missingId;
      }

      id = R.id.tv_notifications_recommendation_title;
      TextView tvNotificationsRecommendationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationsRecommendationTitle == null) {
        break missingId;
      }

      id = R.id.tv_notifications_reflection_text;
      TextView tvNotificationsReflectionText = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationsReflectionText == null) {
        break missingId;
      }

      id = R.id.tv_notifications_reflection_title;
      TextView tvNotificationsReflectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationsReflectionTitle == null) {
        break missingId;
      }

      id = R.id.tv_notifications_reflections_text;
      TextView tvNotificationsReflectionsText = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationsReflectionsText == null) {
        break missingId;
      }

      id = R.id.tv_notifications_reminder_text;
      TextView tvNotificationsReminderText = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationsReminderText == null) {
        break missingId;
      }

      id = R.id.tv_notifications_reminder_title;
      TextView tvNotificationsReminderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationsReminderTitle == null) {
        break missingId;
      }

      id = R.id.tv_reflection_clock;
      TextView tvReflectionClock = ViewBindings.findChildViewById(rootView, id);
      if (tvReflectionClock == null) {
        break missingId;
      }

      id = R.id.tv_reminder_clock;
      TextView tvReminderClock = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderClock == null) {
        break missingId;
      }

      id = R.id.tv_tit_notif_settings_subtitle;
      TextView tvTitNotifSettingsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitNotifSettingsSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_tit_notif_settings_title;
      TextView tvTitNotifSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitNotifSettingsTitle == null) {
        break missingId;
      }

      // The two divider lookups accept any View, so they can fail only through absence, never
      // through a type mismatch.
      id = R.id.v_reflection_divider;
      View vReflectionDivider = ViewBindings.findChildViewById(rootView, id);
      if (vReflectionDivider == null) {
        break missingId;
      }

      id = R.id.v_reminder_divider;
      View vReminderDivider = ViewBindings.findChildViewById(rootView, id);
      if (vReminderDivider == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the passed view to be a
      // ConstraintLayout. A caller binding some other root type gets ClassCastException even with
      // all children present.
      return new ActivityNotificationSettingsBinding((ConstraintLayout) rootView, btnReturn,
          clDailyReflectionSettings, clDailyReflectionSubtext, clDailyReminderSubtext, clHead,
          clMeditationReminderSettings, clPromotion, clPromotionSubtext, clRecommendation,
          clRecommendationSubtext, clReflectionClock, clReminderClock, clSettings,
          flTimepickerFragment, ivReflectionClock, ivReminderClock, nsvNotificationSettings,
          sbNotificationsPromotion, sbNotificationsReflection, sbNotificationsReminder,
          sbNotificationsSuggestions, tvNotificationsPromotionText, tvNotificationsPromotionTitle,
          tvNotificationsRecommendationTitle, tvNotificationsReflectionText,
          tvNotificationsReflectionTitle, tvNotificationsReflectionsText,
          tvNotificationsReminderText, tvNotificationsReminderTitle, tvReflectionClock,
          tvReminderClock, tvTitNotifSettingsSubtitle, tvTitNotifSettingsTitle, vReflectionDivider,
          vReminderDivider);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry form, for
    // example "br.com.lorderen.zen:id/cl_head" when cl_head is absent. The local name matches the
    // block label, and Java keeps labels and variables apart, so this compiles.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly filled binding, so
    // they need no null checks on its fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
