package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

/**
 * Gives the mailbox context of the current account, or of another account by login.
 */
public interface MailboxContextProvider {

    MailboxContext getMailboxContext();

    MailboxContext getCurrentContext();

    /**
     * The context of the account with that login, after the data manager, pin and auth checks.
     */
    MailboxContext getAccountContext(@NonNull String login) throws DataManagerAccess.DataManagerNotReadyException,
            PinAccess.PinAccessException, AuthAccess.AuthAccessException;
}
