/*
 * Passes the set of address-book emails from a finished GetEmailsInAddressbookCmd to the caller's
 * GetSenderInAddressBookListener.
 */
package ru.pelraro.logic.content.impl;

import java.util.Set;

import ru.pelraro.logic.cmd.GetEmailsInAddressbookCmd;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

class SendersInAddressBookCallback implements OnCommandCompleted {
    /**
     * No constructor sets this; it has to be assigned before the command completes, because it is
     * called without a null check.
     */
    DataManager.Callback callback;

    @Override
    public void onCommandCompleted(Command command) {
        // Every command handed here must be a GetEmailsInAddressbookCmd; its status is not
        // checked.
        GetEmailsInAddressbookCmd cmd = (GetEmailsInAddressbookCmd) command;
        final Set senders = cmd.getEmailsInAddressbook();
        callback.handle(new DataManager.Call<DataManager.GetSenderInAddressBookListener>() {
            @Override
            public void call(DataManager.GetSenderInAddressBookListener callee) {
                callee.onSendersLoaded(senders);
            }
        });
    }

}
