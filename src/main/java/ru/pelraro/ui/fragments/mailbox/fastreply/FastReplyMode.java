package ru.pelraro.ui.fragments.mailbox.fastreply;

/**
 * Which fast replies a screen offers: none, the carousel of smart replies only, or both the
 * carousel and the reply field.
 */
public enum FastReplyMode {
    NONE,
    CAROUSEL_ONLY,
    BOTH
}
