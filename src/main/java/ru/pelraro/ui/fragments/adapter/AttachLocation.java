package ru.pelraro.ui.fragments.adapter;

/**
 * The screen that shows an attachment: the letter being written, the letter being read, or the
 * attachment full screen.
 */
public enum AttachLocation {
    MAIL_WRITE,
    MAIL_READ,
    FULLSCREEN_ATTACH_VIEW
}
