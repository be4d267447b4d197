package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * Gives the content of the letter shown, or null before it is loaded.
 */
public interface MailMessageContentProvider {
    @Nullable
    MailMessageContent getMessageContent();
}
