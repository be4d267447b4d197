package ru.pelraro.config.translations;

import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * Sets the text of a string resource, taking the stored translation of that string when there is
 * one.
 */
public final class TextSetterCompat {

    private TextSetterCompat() {
    }

    public static void setText(TextView textView, @StringRes int resId) {
        String name = textView.getResources().getResourceEntryName(resId);
        String translation = new LocalTranslationsStorage(textView.getContext()).getTranslation(name);
        if (translation != null) {
            textView.setText(translation);
        } else {
            textView.setText(resId);
        }
    }
}
