package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.ColorInt;

/**
 * The colours a letter's body is drawn with: the theme (dark or not), the background and the
 * links.
 */
public class MailPalette {

    private final boolean darkTheme;
    @ColorInt
    private final int backgroundColor;
    @ColorInt
    private final int linkColor;

    public MailPalette(boolean darkTheme, @ColorInt int backgroundColor, @ColorInt int linkColor) {
        this.darkTheme = darkTheme;
        this.backgroundColor = backgroundColor;
        this.linkColor = linkColor;
    }

    public boolean isDarkTheme() {
        return darkTheme;
    }

    @ColorInt
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @ColorInt
    public int getLinkColor() {
        return linkColor;
    }
}
