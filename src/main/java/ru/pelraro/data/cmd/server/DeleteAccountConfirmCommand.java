/*
 * Sends a confirmation value and a secret for an account deletion and gives null on success.
 * Params gets the account and folder state from a mailbox context through MailboxContextUtil and
 * keeps the two strings. Its toJson turns them into the body, which buildRequestBody passes on
 * unchanged.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Confirms the deletion of the account with the code sent to it (method user/delete/confirm).
 * Its params, a value and a secret of the account, serve the phone confirmations too.
 */
public class DeleteAccountConfirmCommand extends NetworkCommand<DeleteAccountConfirmCommand.Params, Void> {

    public DeleteAccountConfirmCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "user/delete/confirm";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        // The body built here has only the keys value and secret; the account data of the params
        // is not part of it.
        return getParams().toJson();
    }

    @Override
    protected Void onResponseOk(JSONObject body) {
        // An OK answer has nothing the caller reads, so the result is null.
        return null;
    }

    public static class Params extends ServerCommandEmailParams {
        private final String value;
        private final String secret;

        public Params(MailboxContext mailboxContext, DataManager dataManager, String value, String secret) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager), MailboxContextUtil.getFolderState(mailboxContext));
            this.value = value;
            this.secret = secret;
        }

        public String getValue() {
            return value;
        }

        public String getSecret() {
            return secret;
        }

        /**
         * Package-private so that only this command builds the body. A null value or secret leaves
         * its key out, because JSONObject.put removes the mapping when given null.
         */
        JSONObject toJson() throws JSONException {
            return new JSONObject().put("value", value).put("secret", secret);
        }
    }
}
