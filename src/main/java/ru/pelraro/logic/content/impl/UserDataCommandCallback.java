/*
 * Handles the end of a user-data request for one mailbox context. NO_AUTH or BAD_SESSION clears
 * the stored password of the matching account and marks it unauthorized. An OK result saves the
 * profile, notifies user-data listeners through the save's callback, syncs the meta thread options
 * and requests the verified phone. In every case the optional callback then tells its
 * UpdateUserDataListener that the update finished, so failures end the same way as success.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.NetworkCommandStatus;

class UserDataCommandCallback implements OnCommandCompleted {

    final DefaultDataManagerImpl owner;
    final MailboxContext mailboxContext;
    final DataManager.Callback callback;

    UserDataCommandCallback(DefaultDataManagerImpl owner, MailboxContext mailboxContext,
                            DataManager.Callback callback) {
        this.owner = owner;
        this.mailboxContext = mailboxContext;
        this.callback = callback;
    }

    /**
     * Runs as the completion callback of saveUserProfile, so listeners hear of the new data from
     * that callback; the command argument is not read.
     */
    private void updateUserData(MailboxContext authorizedContext, GetUserDataResult response, Command command) {
        owner.notifyUserDataLoaded(authorizedContext.getProfile(), response);
    }

    // Drops the stored password and flags the account as unauthorized
    private void clearUnauthorizedAccount(Account account, Context context) {
        AccountManagerWrapper wrapper = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        wrapper.setPassword(account, null);
        wrapper.setUserData(account, "key_unauthorized", "value_unauthorized");
    }

    @Override
    public void onCommandCompleted(final Command cmd) {
        if (cmd.getResult() instanceof NetworkCommandStatus.NO_AUTH ||
                cmd.getResult() instanceof NetworkCommandStatus.BAD_SESSION) {
                // The account is rebuilt from the profile login and a fixed account type, so it
                // names the stored account only when both match it.
                clearUnauthorizedAccount(new Account(mailboxContext.getProfile().getLogin(), "com.my.mail"),
                                        owner.getApplication());
        } else if (cmd.getResult() instanceof CommandStatus.OK) {
            final GetUserDataResult response = (GetUserDataResult) ((CommandStatus.OK) cmd.getResult()).getData();
            owner.saveUserProfile(response, command -> updateUserData(mailboxContext, response, command));
            owner.syncMetaThreadOptions(mailboxContext.getProfile().getLogin(), response.getMetaThreadsStatus(),
                    response.getMetaThreadsOptions());
            owner.requestUserVerifiedPhone(mailboxContext);
        }
        // callback may be null, and then nobody is told that the update finished.
        if (callback != null) {
            callback.handle((DataManager.Call<UpdateUserDataListener>)
                    listener -> listener.onUserDataUpdated());
        }
    }
}
