/*
 * Turns the inline style of HTML span tags in Markwon-rendered text into Android text spans.
 * Markwon uses supportedTags to route span tags here, then calls getSpans for each one.
 */
package br.com.lorderen.zen.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.html.HtmlTag;
import io.noties.markwon.html.tag.SimpleTagHandler;

/**
 * Markwon HTML handler for &lt;span style="..."&gt;: applies the inline style's color,
 * background-color and font-weight: bold to the span's text. Unknown properties and colours that
 * cannot be parsed are ignored.
 */
public class SpanTagHandler extends SimpleTagHandler {

    @Nullable
    @Override
    public Object getSpans(@NonNull MarkwonConfiguration configuration, @NonNull RenderProps renderProps, @NonNull HtmlTag tag) {
        // A span without a style attribute gets no formatting.
        String style = tag.attributes().get("style");
        if (style == null) return null;
        List<Object> spans = new ArrayList<>();
        // Splitting on ';' leaves empty parts for a trailing or doubled ';', and the colon check
        // skips them; e.g. "color: #ff0000; font-weight: BOLD" gives a red ForegroundColorSpan and
        // a bold StyleSpan.
        for (String declaration : style.split(";")) {
            int colon = declaration.indexOf(':');
            if (colon < 0) continue;
            // Property names are matched ignoring case and surrounding spaces.
            String property = declaration.substring(0, colon).trim().toLowerCase();
            String value = declaration.substring(colon + 1).trim();
            // Color.parseColor throws IllegalArgumentException for a colour it does not know, so a
            // bad value drops only its own declaration.
            try {
                if (property.equals("color")) {
                    spans.add(new ForegroundColorSpan(Color.parseColor(value)));
                } else if (property.equals("background-color")) {
                    spans.add(new BackgroundColorSpan(Color.parseColor(value)));
                } else if (property.equals("font-weight") && value.equalsIgnoreCase("bold")) {
                    spans.add(new StyleSpan(Typeface.BOLD));
                }
            } catch (IllegalArgumentException e) {
                // not a colour Android can parse
            }
        }
        // Null rather than an empty array when no declaration produced a span.
        return spans.isEmpty() ? null : spans.toArray();
    }

    @NonNull
    @Override
    public Collection<String> supportedTags() {
        return Collections.singleton("span");
    }
}
