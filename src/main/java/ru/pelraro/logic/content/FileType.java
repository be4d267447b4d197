package ru.pelraro.logic.content;

import androidx.annotation.DrawableRes;

/**
 * How a file of a MIME type is drawn: the background of its icon, and its icon (0 for none, when
 * the file's extension is shown instead).
 */
public class FileType {

    @DrawableRes
    private final int backgroundRes;
    @DrawableRes
    private final int iconRes;

    public FileType(@DrawableRes int backgroundRes, @DrawableRes int iconRes) {
        this.backgroundRes = backgroundRes;
        this.iconRes = iconRes;
    }

    @DrawableRes
    public int getBackgroundRes() {
        return backgroundRes;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }
}
