package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

/**
 * An access check made for a mailbox context (which may be null when the check needs none).
 */
public abstract class ContextualAccess implements Accessibility {

    @Nullable
    private MailboxContext mailboxContext;

    public ContextualAccess(@Nullable MailboxContext mailboxContext) {
        this.mailboxContext = mailboxContext;
    }

    @Nullable
    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    public void setMailboxContext(@Nullable MailboxContext mailboxContext) {
        this.mailboxContext = mailboxContext;
    }
}
