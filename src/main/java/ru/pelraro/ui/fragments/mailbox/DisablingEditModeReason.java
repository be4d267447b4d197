package ru.pelraro.ui.fragments.mailbox;

/**
 * Why the mail list left edit mode; its name goes to analytics.
 */
public enum DisablingEditModeReason {
    SYSTEM_BACK_BUTTON,
    SOFT_BACK_BUTTON,
    LAST_ITEM_CLICK,
    TOOLBAR_UNSELECT_ALL,
    ACTION_PERFORMED,
    META_THREAD_CANCEL_EDIT,
    META_THREAD_DELETE_ALL,
    META_THREAD_MARK_ALL_READ,
    META_THREAD_UNSELECT_ALL
}
