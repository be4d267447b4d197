package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;

/**
 * Hears how the loading of a letter goes. The event reports through the onMessage* names; a
 * screen takes them as onMessageLoading, onContentLoaded and onLoadFailed.
 */
public interface GetMessageEventCallback {

    void onAccessDenied();

    default void onMessageLoading() {
    }

    default void onContentLoaded(MailMessageContent result, @Nullable BannersContent topContent, @Nullable BannersContent bottomContent) {
    }

    default void onLoadFailed(boolean isRetryPossible) {
    }

    default void onMessageLoadingStarted() {
        onMessageLoading();
    }

    default void onMessageLoaded(MailMessageContent result, @Nullable BannersContent topContent, @Nullable BannersContent bottomContent) {
        onContentLoaded(result, topContent, bottomContent);
    }

    default void onMessageLoadError(boolean isRetryPossible) {
        onLoadFailed(isRetryPossible);
    }
}
