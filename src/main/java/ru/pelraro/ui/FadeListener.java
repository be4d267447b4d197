package ru.pelraro.ui;

/**
 * A screen that dims its content under an open bar or drawer.
 */
public interface FadeListener {

    void showFadeOverlay();

    void hideFadeOverlay();
}
