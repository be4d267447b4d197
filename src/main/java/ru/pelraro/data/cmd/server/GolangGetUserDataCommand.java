package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the account's user data from the newer user API; same method and answer as
 * GetUserDataCommand in the app's request form.
 */
public class GolangGetUserDataCommand extends GetUserDataCommand {

    public GolangGetUserDataCommand(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    public static class Params extends GetUserDataCommand.Params {
        public Params(MailboxContext mailboxContext, DataManager dataManager) {
            super(mailboxContext, dataManager);
        }
    }
}
