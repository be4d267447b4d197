package ru.pelraro.ui.fragments.mailbox;

import java.io.Serializable;

/**
 * Sends the once-per-letter analytics events of the letter screen and remembers which were sent.
 */
public interface AnalyticsEventListener {

    void onAnalyticsEvent(AnalyticEventId id, Serializable event, String mailId);

    boolean isEventHappened(AnalyticEventId id, String mailId);
}
