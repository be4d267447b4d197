package ru.pelraro.logic.helpers;

import ru.pelraro.logic.content.MailboxContext;

/**
 * Keeps the helpers of the accounts, on the device and on the server, and tells the listeners of a
 * helper index when it changes.
 */
public interface HelpersRepository {

    void registerHelperUpdateListener(int helperIndex, HelperUpdateListener listener);

    void update(MailboxContext mailboxContext, HelperUpdateTransaction transaction, UpdateOperationListener listener);

    /** Same as {@link #update}. */
    default void updateHelper(MailboxContext mailboxContext, HelperUpdateTransaction transaction, UpdateOperationListener listener) {
        update(mailboxContext, transaction, listener);
    }

    interface HelperUpdateListener {
        /**
         * A helper of the account has a new state.
         */
        void onHelperUpdated(MailboxContext mailboxAccess, Helper helper);

        /**
         * Makes the app follow the helper.
         */
        void applyHelper(MailboxContext mailboxAccess, Helper helper);
    }

    interface UpdateOperationListener {
        void onSuccess();

        void onError();
    }
}
