package ru.pelraro.ui.fragments.mailbox;

/**
 * The analytics events of the letter screen that are sent once per letter.
 */
public enum AnalyticEventId {
    MESSAGE_VIEW_SCROLL,
    MESSAGE_VIEW_SMART_REPLY_SHOWN
}
