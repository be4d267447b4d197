package ru.pelraro.utils;

public final class StringEscapeUtils {

    private StringEscapeUtils() {
    }

    /**
     * Doubles the single quotes, so the text can stand in a quoted SQL string literal.
     */
    public static String escape(String text) {
        return text == null ? null : text.replace("'", "''");
    }
}
