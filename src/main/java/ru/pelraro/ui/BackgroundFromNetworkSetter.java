package ru.pelraro.ui;

import android.app.Activity;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Puts a screen's background: the placeholder colour shows until a background image is given to
 * the view; the configuration of this build names no background image, so the placeholder stays.
 */
public class BackgroundFromNetworkSetter {

    private final Activity activity;
    private final ImageView imageView;
    @ColorRes
    private final int placeholderColor;

    private BackgroundFromNetworkSetter(Activity activity, ImageView imageView, @ColorRes int placeholderColor) {
        this.activity = activity;
        this.imageView = imageView;
        this.placeholderColor = placeholderColor;
    }

    public static BackgroundFromNetworkSetter forImageView(Activity activity, ImageView imageView, @ColorRes int placeholderColor) {
        return new BackgroundFromNetworkSetter(activity, imageView, placeholderColor);
    }

    /**
     * The window gets no background of its own, so the screen's views show through.
     */
    public static void setWindowBackground(Activity activity) {
        activity.getWindow().setBackgroundDrawable(null);
    }

    public void apply() {
        imageView.setImageDrawable(null);
        imageView.setBackgroundColor(ContextCompat.getColor(activity, placeholderColor));
    }
}
