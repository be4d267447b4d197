package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Nullable;

/**
 * Gives the listener the letter screen's analytics events go to.
 */
public interface AnalyticsProvider {
    @Nullable
    AnalyticsEventListener getListener();
}
