package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;

/**
 * A screen showing letters that offers fast replies to them.
 */
public interface SmartReplyInterface {

    FastReplyMode getFastReplyMode();
}
