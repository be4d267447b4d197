package ru.pelraro.ui;

/**
 * A screen that dims its content under an open bar or drawer. The paired methods are two names of
 * one action; a screen implements one of each pair.
 */
public interface FadeListener {

    default void showFadeOverlay() {
        onFadeIn();
    }

    default void onFadeIn() {
        showFadeOverlay();
    }

    default void hideFadeOverlay() {
        onFadeOut();
    }

    default void onFadeOut() {
        hideFadeOverlay();
    }
}
