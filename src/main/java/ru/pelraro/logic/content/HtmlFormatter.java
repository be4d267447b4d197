package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

/**
 * Tells text with HTML markup from plain text.
 */
public final class HtmlFormatter {

    private static final Pattern TAG = Pattern.compile("<\\s*/?\\s*[a-zA-Z][^>]*>|&[a-zA-Z]+;|&#\\d+;");

    private HtmlFormatter() {
    }

    /**
     * True when the text holds a tag or an entity.
     */
    public static boolean isHtml(@Nullable String text) {
        return text != null && TAG.matcher(text).find();
    }
}
