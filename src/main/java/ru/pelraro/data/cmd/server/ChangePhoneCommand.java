/*
 * Sends the check token and the new phone number and parses the answer with
 * TokensSendCommand.parseTokenResult, the parser that command also uses. Params take the account
 * info and folder state from the mailbox context through MailboxContextUtil, so callers pass only
 * the context, the data manager, the token and the phone.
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
 * Changes the phone of the account to a new number, authorized by the token of its check (method
 * user/phone/change); the OK status carries the TokenResult.
 */
public class ChangePhoneCommand extends NetworkCommand<ChangePhoneCommand.Params, TokenResult> {

    public ChangePhoneCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "user/phone/change";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        // The token goes under reg_token and the number under phone; nothing else from Params is
        // put in the body here.
        return new JSONObject().put("reg_token", getParams().getRegToken()).put("phone", getParams().getPhone());
    }

    @Override
    protected TokenResult onResponseOk(JSONObject body) {
        // Using the shared parser keeps this answer read the same way as the TokensSendCommand
        // answer.
        return TokensSendCommand.parseTokenResult(body);
    }

    public static class Params extends ServerCommandEmailParams {
        private final String regToken;
        private final String phone;

        public Params(MailboxContext mailboxContext, DataManager dataManager, String regToken, String phone) {
            // Both the account info and the folder state are derived from the same mailbox
            // context, so they describe the same account.
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager), MailboxContextUtil.getFolderState(mailboxContext));
            this.regToken = regToken;
            this.phone = phone;
        }

        public String getRegToken() {
            return regToken;
        }

        public String getPhone() {
            return phone;
        }
    }
}
