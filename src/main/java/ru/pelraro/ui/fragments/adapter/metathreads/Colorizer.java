package ru.pelraro.ui.fragments.adapter.metathreads;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints icons of meta threads. The caller passes a mutated drawable when the tint must not reach
 * other users of the same resource.
 */
public final class Colorizer {

    private Colorizer() {
    }

    public static void tint(Drawable drawable, @ColorInt int color) {
        DrawableCompat.setTint(drawable, color);
    }
}
