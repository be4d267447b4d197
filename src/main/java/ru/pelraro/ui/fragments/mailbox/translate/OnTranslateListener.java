package ru.pelraro.ui.fragments.mailbox.translate;

import androidx.annotation.NonNull;

/**
 * Hears the translation of a letter's body: the translated html, or the error.
 */
public interface OnTranslateListener {

    void onTranslated(@NonNull String translatedText);

    void onTranslateError(@NonNull String error);
}
