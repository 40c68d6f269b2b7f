/*
 * Binds the include_item_calendario_jornada layout, a LinearLayout root holding a day-of-month
 * TextView and a day-of-week TextView, to typed fields. inflate creates the tree, and bind
 * resolves the two text views by id, throwing on the first one that is absent.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class IncludeItemCalendarioJornadaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dayOfMonth;

  @NonNull
  public final TextView dayOfWeek;

  /**
   * Refers to the root itself, so this field and getRoot() return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout itemCalendarioJornada;

  private IncludeItemCalendarioJornadaBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dayOfMonth, @NonNull TextView dayOfWeek,
      @NonNull LinearLayout itemCalendarioJornada) {
    this.rootView = rootView;
    this.dayOfMonth = dayOfMonth;
    this.dayOfWeek = dayOfWeek;
    this.itemCalendarioJornada = itemCalendarioJornada;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeItemCalendarioJornadaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeItemCalendarioJornadaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The root is added to parent afterwards, so a
    // null parent with attachToParent true is not allowed.
    View root = inflater.inflate(R.layout.include_item_calendario_jornada, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeItemCalendarioJornadaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The checks run dayOfMonth first, then dayOfWeek. If both are missing, id still holds
    // R.id.dayOfMonth when the block is left, so that is the name reported.
    missingId: {
      id = R.id.dayOfMonth;
      TextView dayOfMonth = ViewBindings.findChildViewById(rootView, id);
      if (dayOfMonth == null) {
        break missingId;
      }

      id = R.id.dayOfWeek;
      TextView dayOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeek == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after both text
      // views have been found.
      LinearLayout itemCalendarioJornada = (LinearLayout) rootView;

      return new IncludeItemCalendarioJornadaBinding((LinearLayout) rootView, dayOfMonth, dayOfWeek,
          itemCalendarioJornada);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
