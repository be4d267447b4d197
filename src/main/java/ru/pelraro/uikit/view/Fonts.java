package ru.pelraro.uikit.view;

/**
 * Font families the views of the kit ask FontTextView.loadFont for.
 */
public final class Fonts {

    public static final String FONT_ROBOTO_MEDIUM = "sans-serif-medium";
    public static final String ROBOTO_REGULAR_TTF = "sans-serif";

    private Fonts() {
    }
}
