package ru.pelraro.ui.fragments.mailbox;

/**
 * Why the mail list entered edit mode; its name goes to analytics.
 */
public enum EnablingEditModeReason {
    AVATAR_TAP,
    LONG_ITEM_CLICK,
    META_THREAD_EDIT,
    META_THREAD_SELECT_ALL
}
