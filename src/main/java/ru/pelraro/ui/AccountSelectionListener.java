package ru.pelraro.ui;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * A screen that switches the mailbox to an account chosen in the accounts list or bar.
 */
public interface AccountSelectionListener {

    void onAccountSelected(MailboxProfile account);

    /**
     * An account reached by a swipe on the accounts bar; by default the same as a selection.
     */
    default void onAccountChangedFromSwipe(MailboxProfile account) {
        onAccountSelected(account);
    }

    /**
     * The mailbox switched to the profile by other means than a selection here.
     */
    default void onProfileSwitched(MailboxProfile profile) {
    }

    /**
     * The accounts were added or removed.
     */
    default void onAccountsChanged() {
    }
}
