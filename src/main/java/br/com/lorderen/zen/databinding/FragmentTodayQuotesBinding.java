/*
 * Binds the fragment_today_quotes layout in the same manner as FragmentTodayBinding, but with only
 * two required ids: area_print, exposed as a RelativeLayout, and txt_reflexao, wrapped in
 * IncludeLayoutTextoReflexaoBinding. inflate builds the view tree and passes it to bind, which
 * checks the ids in that order and throws naming the first one absent, so a returned binding has
 * both fields set.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class FragmentTodayQuotesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout areaPrint;

  @NonNull
  public final IncludeLayoutTextoReflexaoBinding txtReflexao;

  private FragmentTodayQuotesBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout areaPrint, @NonNull IncludeLayoutTextoReflexaoBinding txtReflexao) {
    this.rootView = rootView;
    this.areaPrint = areaPrint;
    this.txtReflexao = txtReflexao;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTodayQuotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTodayQuotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here too the parent only supplies layout params; addView below does the attaching and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_today_quotes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTodayQuotesBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // If area_print is missing, txt_reflexao is never looked up and the message names area_print
    // only.
    missingId: {
      id = R.id.area_print;
      RelativeLayout areaPrint = ViewBindings.findChildViewById(rootView, id);
      if (areaPrint == null) {
        break missingId;
      }

      id = R.id.txt_reflexao;
      View txtReflexao = ViewBindings.findChildViewById(rootView, id);
      if (txtReflexao == null) {
        break missingId;
      }
      IncludeLayoutTextoReflexaoBinding binding_txtReflexao = IncludeLayoutTextoReflexaoBinding.bind(txtReflexao);

      // The root cast requires the layout root to be a RelativeLayout.
      return new FragmentTodayQuotesBinding((RelativeLayout) rootView, areaPrint,
          binding_txtReflexao);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
