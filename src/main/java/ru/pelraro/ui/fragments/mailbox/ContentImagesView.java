package ru.pelraro.ui.fragments.mailbox;

/**
 * A letter view whose remote images are loaded or held back.
 */
public interface ContentImagesView {

    /**
     * The images are loaded: the "show images" block goes away.
     */
    void enableImageLoading();

    /**
     * The policy holds the images back: the "show images" block is offered.
     */
    void onImagesPolicyChanged();
}
