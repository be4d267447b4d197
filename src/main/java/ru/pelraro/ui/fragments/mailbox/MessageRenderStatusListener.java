package ru.pelraro.ui.fragments.mailbox;

/**
 * Hears how the rendering of a letter's body goes: the web content is ready, then the body is
 * rendered.
 */
public interface MessageRenderStatusListener {

    void onWebContentReady();

    void onRenderFinished();

    void onContentHeightChanged(int height);

    /**
     * The web view took a new height.
     */
    void onWebViewHeightChanged(int height);

    /**
     * The button that folds the quoted part of the body was tapped.
     */
    void onSquashButtonClicked(boolean isExpanded);
}
