package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Nullable;

/**
 * Holds the analytics listener set by the host of the letter screen.
 */
public class AnalyticsProviderImpl implements AnalyticsProvider {

    @Nullable
    private AnalyticsEventListener listener;

    public void setListener(@Nullable AnalyticsEventListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public AnalyticsEventListener getListener() {
        return listener;
    }
}
