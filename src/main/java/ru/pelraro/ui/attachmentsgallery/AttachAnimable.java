package ru.pelraro.ui.attachmentsgallery;

/**
 * A gallery page that animates from the preview in the letter.
 */
public interface AttachAnimable {

    void setAnimationListener(AttachAnimationListener animationListener);
}
