/*
 * Binds the home screen layout: it inflates or receives the layout root and collects typed
 * references to twenty-five required child views into final public fields. Both inflate overloads
 * lead into bind, which checks every child in a fixed order and builds the object only when all
 * are present. The first absent ID stops binding with an exception that names it, so a partly
 * filled binding is never returned. Once built, the fields never change, so callers read them
 * directly instead of repeating lookups.
 */
package br.com.lorderen.zen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import br.com.lorderen.zen.R;

import com.google.android.material.imageview.ShapeableImageView;

public final class HomeFragmentBinding implements ViewBinding {
  /**
   * Root of the home layout. bind requires it to be a ConstraintLayout and casts it without a
   * separate lookup, because the lookups only search beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView brandZen;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final ConstraintLayout btnSentimento;

  @NonNull
  public final Button btnViewMore;

  @NonNull
  public final ConstraintLayout conteudoDoDia;

  @NonNull
  public final ShapeableImageView conteudoDoDiaBg;

  @NonNull
  public final ConstraintLayout conteudoDoDiaBlock;

  @NonNull
  public final ShapeableImageView conteudoDoDiaCover;

  @NonNull
  public final LinearLayout feelingChecked;

  @NonNull
  public final ImageView feelingPlus;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final GridLayout homeCalendarioJornada;

  @NonNull
  public final ImageView jornadaPlay;

  /**
   * Declared as a plain View, so the lookup accepts any view class that carries this ID, and
   * callers get only View methods unless they cast.
   */
  @NonNull
  public final View lineQuote;

  @NonNull
  public final LinearLayout mensagemDaSemana;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textJornadaDaSemana;

  /**
   * Distinct from txtPraticaDeHoje below: the two fields come from different IDs,
   * text_pratica_de_hoje and txtPraticaDeHoje, and bind requires both.
   */
  @NonNull
  public final TextView textPraticaDeHoje;

  @NonNull
  public final TextView textSugestaoHoje;

  @NonNull
  public final TextView textTitleJornadaSemana;

  @NonNull
  public final TextView txtFeelingEmoji;

  @NonNull
  public final TextView txtPraticaDeHoje;

  @NonNull
  public final TextView txtQuote;

  @NonNull
  public final TextView txtQuoteAuthor;

  @NonNull
  public final ViewPager2 viewPagerSugestaoHoje;

  /**
   * Private so that instances come only from bind, which checks every argument for null before
   * calling it. The parameter order must match the argument order of the call in bind, because
   * many parameters share a type and a swap would still compile.
   */
  private HomeFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView brandZen,
      @NonNull ImageButton btnSearch, @NonNull ConstraintLayout btnSentimento,
      @NonNull Button btnViewMore, @NonNull ConstraintLayout conteudoDoDia,
      @NonNull ShapeableImageView conteudoDoDiaBg,
      @NonNull ConstraintLayout conteudoDoDiaBlock,
      @NonNull ShapeableImageView conteudoDoDiaCover, @NonNull LinearLayout feelingChecked,
      @NonNull ImageView feelingPlus, @NonNull ConstraintLayout header,
      @NonNull GridLayout homeCalendarioJornada, @NonNull ImageView jornadaPlay,
      @NonNull View lineQuote, @NonNull LinearLayout mensagemDaSemana,
      @NonNull ScrollView scrollView, @NonNull TextView textJornadaDaSemana,
      @NonNull TextView textPraticaDeHoje, @NonNull TextView textSugestaoHoje,
      @NonNull TextView textTitleJornadaSemana, @NonNull TextView txtFeelingEmoji,
      @NonNull TextView txtPraticaDeHoje, @NonNull TextView txtQuote, @NonNull TextView txtQuoteAuthor,
      @NonNull ViewPager2 viewPagerSugestaoHoje) {
    this.rootView = rootView;
    this.brandZen = brandZen;
    this.btnSearch = btnSearch;
    this.btnSentimento = btnSentimento;
    this.btnViewMore = btnViewMore;
    this.conteudoDoDia = conteudoDoDia;
    this.conteudoDoDiaBg = conteudoDoDiaBg;
    this.conteudoDoDiaBlock = conteudoDoDiaBlock;
    this.conteudoDoDiaCover = conteudoDoDiaCover;
    this.feelingChecked = feelingChecked;
    this.feelingPlus = feelingPlus;
    this.header = header;
    this.homeCalendarioJornada = homeCalendarioJornada;
    this.jornadaPlay = jornadaPlay;
    this.lineQuote = lineQuote;
    this.mensagemDaSemana = mensagemDaSemana;
    this.scrollView = scrollView;
    this.textJornadaDaSemana = textJornadaDaSemana;
    this.textPraticaDeHoje = textPraticaDeHoje;
    this.textSugestaoHoje = textSugestaoHoje;
    this.textTitleJornadaSemana = textTitleJornadaSemana;
    this.txtFeelingEmoji = txtFeelingEmoji;
    this.txtPraticaDeHoje = txtPraticaDeHoje;
    this.txtQuote = txtQuote;
    this.txtQuoteAuthor = txtQuoteAuthor;
    this.viewPagerSugestaoHoje = viewPagerSugestaoHoje;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout root itself; a non-null
    // parent only supplies layout parameters at this step.
    View root = inflater.inflate(R.layout.home_fragment, parent, false);
    // When attachToParent is true, the root is added here after inflation and keeps the layout
    // parameters that inflate derived from that parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id before searching, so a break leaves id naming the first
    // missing view. For example, if brand_zen through conteudo_do_dia_cover are found but
    // feelingChecked is missing, the block exits with id equal to R.id.feelingChecked, and the
    // remaining sixteen lookups are skipped.
    missingId: {
      // Field names are the IDs in camel case: brand_zen becomes brandZen, while IDs already in
      // camel case, such as btnSentimento, keep their spelling.
      id = R.id.brand_zen;
      // findChildViewById is generic, so its result is cast to the declared type here. A view that
      // has this ID but a different class raises ClassCastException instead of taking the
      // missing-ID path.
      ImageView brandZen = ViewBindings.findChildViewById(rootView, id);
      if (brandZen == null) {
        break missingId;
      }

      id = R.id.btn_search;
      ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btnSentimento;
      ConstraintLayout btnSentimento = ViewBindings.findChildViewById(rootView, id);
      if (btnSentimento == null) {
        break missingId;
      }

      id = R.id.btnViewMore;
      Button btnViewMore = ViewBindings.findChildViewById(rootView, id);
      if (btnViewMore == null) {
        break missingId;
      }

      id = R.id.conteudo_do_dia;
      ConstraintLayout conteudoDoDia = ViewBindings.findChildViewById(rootView, id);
      if (conteudoDoDia == null) {
        break missingId;
      }

      id = R.id.conteudo_do_dia_bg;
      ShapeableImageView conteudoDoDiaBg = ViewBindings.findChildViewById(rootView, id);
      if (conteudoDoDiaBg == null) {
        break missingId;
      }

      id = R.id.conteudo_do_dia_block;
      ConstraintLayout conteudoDoDiaBlock = ViewBindings.findChildViewById(rootView, id);
      if (conteudoDoDiaBlock == null) {
        break missingId;
      }

      id = R.id.conteudo_do_dia_cover;
      ShapeableImageView conteudoDoDiaCover = ViewBindings.findChildViewById(rootView, id);
      if (conteudoDoDiaCover == null) {
        break missingId;
      }

      id = R.id.feelingChecked;
      LinearLayout feelingChecked = ViewBindings.findChildViewById(rootView, id);
      if (feelingChecked == null) {
        break missingId;
      }

      id = R.id.feelingPlus;
      ImageView feelingPlus = ViewBindings.findChildViewById(rootView, id);
      if (feelingPlus == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.home_calendario_jornada;
      GridLayout homeCalendarioJornada = ViewBindings.findChildViewById(rootView, id);
      if (homeCalendarioJornada == null) {
        break missingId;
      }

      id = R.id.jornada_play;
      ImageView jornadaPlay = ViewBindings.findChildViewById(rootView, id);
      if (jornadaPlay == null) {
        break missingId;
      }

      id = R.id.lineQuote;
      View lineQuote = ViewBindings.findChildViewById(rootView, id);
      if (lineQuote == null) {
        break missingId;
      }

      id = R.id.mensagem_da_semana;
      LinearLayout mensagemDaSemana = ViewBindings.findChildViewById(rootView, id);
      if (mensagemDaSemana == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_jornada_da_semana;
      TextView textJornadaDaSemana = ViewBindings.findChildViewById(rootView, id);
      if (textJornadaDaSemana == null) {
        break missingId;
      }

      id = R.id.text_pratica_de_hoje;
      TextView textPraticaDeHoje = ViewBindings.findChildViewById(rootView, id);
      if (textPraticaDeHoje == null) {
        break missingId;
      }

      id = R.id.text_sugestao_hoje;
      TextView textSugestaoHoje = ViewBindings.findChildViewById(rootView, id);
      if (textSugestaoHoje == null) {
        break missingId;
      }

      id = R.id.text_title_jornada_semana;
      TextView textTitleJornadaSemana = ViewBindings.findChildViewById(rootView, id);
      if (textTitleJornadaSemana == null) {
        break missingId;
      }

      id = R.id.txtFeelingEmoji;
      TextView txtFeelingEmoji = ViewBindings.findChildViewById(rootView, id);
      if (txtFeelingEmoji == null) {
        break missingId;
      }

      id = R.id.txtPraticaDeHoje;
      TextView txtPraticaDeHoje = ViewBindings.findChildViewById(rootView, id);
      if (txtPraticaDeHoje == null) {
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

      id = R.id.view_pager_sugestao_hoje;
      ViewPager2 viewPagerSugestaoHoje = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerSugestaoHoje == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups succeed. The cast assumes the root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new HomeFragmentBinding((ConstraintLayout) rootView, brandZen, btnSearch,
          btnSentimento, btnViewMore, conteudoDoDia, conteudoDoDiaBg, conteudoDoDiaBlock,
          conteudoDoDiaCover, feelingChecked, feelingPlus, header, homeCalendarioJornada,
          jornadaPlay, lineQuote, mensagemDaSemana, scrollView, textJornadaDaSemana,
          textPraticaDeHoje, textSugestaoHoje, textTitleJornadaSemana, txtFeelingEmoji,
          txtPraticaDeHoje, txtQuote, txtQuoteAuthor, viewPagerSugestaoHoje);
    }
    // Reached only through a break. getResourceName turns the integer in id into a name such as
    // package:id/feelingChecked, so the message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException that carries the resource name, not as a
    // binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
