/*
 * Binds a layout whose LinearLayout root contains a required view and a required TextView. bind
 * looks them up in order and throws a NullPointerException naming the first ID it cannot find.
 * Otherwise it stores the root under both rootView and txtReflexao.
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

public final class IncludeLayoutTextoReflexaoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View linha;

  @NonNull
  public final TextView tvAuthor;

  /**
   * Same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final LinearLayout txtReflexao;

  private IncludeLayoutTextoReflexaoBinding(@NonNull LinearLayout rootView, @NonNull View linha,
      @NonNull TextView tvAuthor, @NonNull LinearLayout txtReflexao) {
    this.rootView = rootView;
    this.linha = linha;
    this.tvAuthor = tvAuthor;
    this.txtReflexao = txtReflexao;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeLayoutTextoReflexaoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeLayoutTextoReflexaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_layout_texto_reflexao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeLayoutTextoReflexaoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // If neither child exists, the message names linha, the first ID tried.
    missingId: {
      id = R.id.linha;
      View linha = ViewBindings.findChildViewById(rootView, id);
      if (linha == null) {
        break missingId;
      }

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a missing child is reported before a
      // wrong root type would be.
      LinearLayout txtReflexao = (LinearLayout) rootView;

      return new IncludeLayoutTextoReflexaoBinding((LinearLayout) rootView, linha, tvAuthor,
          txtReflexao);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
