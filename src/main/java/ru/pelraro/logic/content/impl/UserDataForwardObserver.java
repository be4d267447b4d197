/*
 * Watches a user-data request and, on an OK result, saves the returned profile, notifies user-data
 * listeners through the save's callback and requests the verified phone for the mailbox context.
 * Any other result is ignored; unlike the command callback, this neither clears unauthorized
 * accounts nor syncs meta thread options.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;

class UserDataForwardObserver extends SuccessObserver {

    final DefaultDataManagerImpl owner;
    final MailboxContext mailboxContext;

    UserDataForwardObserver(DefaultDataManagerImpl owner, MailboxContext mailboxContext) {
        this.owner = owner;
        this.mailboxContext = mailboxContext;
    }

    /**
     * Runs as the save's completion callback; the command argument is not read.
     */
    private void updateUserData(MailboxContext authorizedContext, GetUserDataResult response, Command command) {
        owner.notifyUserDataLoaded(authorizedContext.getProfile(), response);
    }

    @Override
    public void onDone(final Object o) {
        if (o instanceof CommandStatus.OK) {
            CommandStatus.OK ok = (CommandStatus.OK) o;
            final GetUserDataResult response = (GetUserDataResult) ok.getData();
            owner.saveUserProfile(response, command -> updateUserData(mailboxContext, response, command));
            owner.requestUserVerifiedPhone(mailboxContext);
        }
    }
}
