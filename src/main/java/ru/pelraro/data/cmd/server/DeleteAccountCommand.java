package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONObject;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Asks the server to delete the account (method user/delete); the server then sends the code
 * that DeleteAccountConfirmCommand confirms.
 */
public class DeleteAccountCommand extends NetworkCommand<DeleteAccountCommand.Params, Void> {

    public DeleteAccountCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "user/delete";
    }

    @Override
    protected Void onResponseOk(JSONObject body) {
        return null;
    }

    /**
     * The account of a mailbox context.
     */
    public static class Params extends ServerCommandEmailParams {
        public Params(MailboxContext mailboxContext, DataManager dataManager) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager), MailboxContextUtil.getFolderState(mailboxContext));
        }
    }
}
