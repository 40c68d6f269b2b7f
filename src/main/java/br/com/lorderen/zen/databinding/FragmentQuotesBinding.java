/*
 * Binds the quotes layout, a frame-layout root with a line view and two text views, to a typed
 * holder. The gradient reference is the root itself rather than a looked-up child, so gradient and
 * getRoot return the same frame layout.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.lorderen.zen.R;

public final class FragmentQuotesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout gradient;

  @NonNull
  public final View lineQuote;

  @NonNull
  public final TextView txtQuote;

  @NonNull
  public final TextView txtQuoteAuthor;

  private FragmentQuotesBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout gradient,
      @NonNull View lineQuote, @NonNull TextView txtQuote, @NonNull TextView txtQuoteAuthor) {
    this.rootView = rootView;
    this.gradient = gradient;
    this.lineQuote = lineQuote;
    this.txtQuote = txtQuote;
    this.txtQuoteAuthor = txtQuoteAuthor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind gets the new root. Attaching on request needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_quotes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuotesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // findChildViewById only searches below the root, so the root's own view is obtained by a
      // cast. A root that is not a FrameLayout throws ClassCastException before any lookup.
      FrameLayout gradient = (FrameLayout) rootView;

      // id is set before each lookup, so a break leaves it naming the absent view. If txtQuote is
      // absent, txtQuoteAuthor is never searched.
      id = R.id.lineQuote;
      // Declared as a plain View, so any view class under this id is accepted here.
      View lineQuote = ViewBindings.findChildViewById(rootView, id);
      if (lineQuote == null) {
        break missingId;
      }

      id = R.id.txtQuote;
      TextView txtQuote = ViewBindings.findChildViewById(rootView, id);
      if (txtQuote == null) {
        break missingId;
      }

      id = R.id.txtQuoteAuthor;
      TextView txtQuoteAuthor = ViewBindings.findChildViewById(rootView, id);
      if (txtQuoteAuthor == null) {
        break missingId;
      }

      return new FragmentQuotesBinding((FrameLayout) rootView, gradient, lineQuote, txtQuote,
          txtQuoteAuthor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
