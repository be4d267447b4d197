package ru.pelraro.ui.attachmentsgallery;

/**
 * Told about the open and close animations of a gallery page.
 */
public interface AttachAnimationListener {

    void onAnimationStarted();

    void onAnimationFinished();
}
