package ru.pelraro.ui.attachmentsgallery;

import ru.pelraro.ui.OnBackPressedCallback;

/**
 * A gallery page that animates from the preview in the letter, and back into it when the back
 * button closes the page.
 */
public interface AttachAnimable extends OnBackPressedCallback {

    void setAnimationListener(AttachAnimationListener animationListener);
}
