/*
 * Builds UserEditCommand instances for the account whose login the mailbox context's profile holds
 * at the time of each call. Each command gets fresh params holding one or two fields, so no two
 * commands share a field map.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Makes the user data edits of the account of a mailbox context.
 */
public class UserEditCommandFactory {

    private final Context context;
    private final MailboxContext mailboxContext;

    public UserEditCommandFactory(Context context, MailboxContext mailboxContext) {
        // Only the application context is kept, so the factory does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
        this.mailboxContext = mailboxContext;
    }

    private UserEditCommand.Params params() {
        String login = mailboxContext.getProfile().getLogin();
        // The login is read on every call, so a profile change after construction is picked up;
        // the folder state is passed as null.
        return new UserEditCommand.Params(new AccountInfo(login, CommonDataManager.getInstance(context)), null);
    }

    public UserEditCommand createChangeNameCommand(String firstName, String lastName) {
        return new UserEditCommand(context, params().put("first_name", firstName).put("last_name", lastName));
    }

    public UserEditCommand createNewslettersCommand(boolean agree) {
        return new UserEditCommand(context, params().put("newsletters", agree));
    }

    /**
     * The user's acceptance (or not) of the privacy agreement for the synced account.
     */
    public UserEditCommand createCommand(boolean acceptance) {
        return new UserEditCommand(context, params().put("privacy_agreement_accepted", acceptance));
    }
}
