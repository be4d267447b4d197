package ru.pelraro.ui.fragments.mailbox;

/**
 * Decides whether the remote images of letters are loaded by themselves.
 */
public interface ImageLoaderModeManager {

    boolean isAutoLoadingAllowed();
}
