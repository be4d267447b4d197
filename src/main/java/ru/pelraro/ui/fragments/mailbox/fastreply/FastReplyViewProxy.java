package ru.pelraro.ui.fragments.mailbox.fastreply;

import androidx.annotation.NonNull;

/**
 * The fast reply field of the letter shown, reached through its screen.
 */
public interface FastReplyViewProxy {

    void setReplyText(@NonNull String humanReadableText);

    void hideFastReply();

    void showFastReply();

    boolean isFastReplyShown();
}
