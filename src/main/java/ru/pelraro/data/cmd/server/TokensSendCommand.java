/*
 * Puts the registration token, the target and an optional phone into a tokens/send request, then
 * reads the answer into a TokenResult through parseTokenResult. The params take the account info
 * and folder state from the mailbox context when they are constructed.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Sends the registration token of a phone action to the server (method tokens/send): confirming
 * the account's phone or changing it; the OK status carries the TokenResult.
 */
public class TokensSendCommand extends NetworkCommand<TokensSendCommand.Params, TokenResult> {

    public enum Target {
        CHANGE_PHONE,
        CHECK_PHONE
    }

    public TokensSendCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "tokens/send";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        // The target is sent as its lowercased enum name, so CHANGE_PHONE becomes change_phone;
        // Locale.ROOT keeps the lowercasing independent of the device language. putOpt leaves out
        // the phone key when the phone is null.
        return new JSONObject()
                .put("reg_token", getParams().getRegTokenId())
                .put("target", getParams().getTarget().name().toLowerCase(Locale.ROOT))
                .putOpt("phone", getParams().getPhone());
    }

    @Override
    protected TokenResult onResponseOk(JSONObject body) {
        return parseTokenResult(body);
    }

    static TokenResult parseTokenResult(JSONObject body) {
        // Missing keys do not fail: the token becomes an empty string and both numbers become 0.
        // The answer's code goes into the login slot and its status into the tokenType slot of
        // TokenResult.
        return new TokenResult(body.optString("token"), body.optInt("code"), body.optInt("status"));
    }

    public static class Params extends ServerCommandEmailParams {
        private final String regTokenId;
        private final Target target;
        private final String phone;

        public Params(MailboxContext mailboxContext, DataManager dataManager, String regTokenId, Target target, String phone) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager), MailboxContextUtil.getFolderState(mailboxContext));
            this.regTokenId = regTokenId;
            this.target = target;
            this.phone = phone;
        }

        public String getRegTokenId() {
            return regTokenId;
        }

        public Target getTarget() {
            return target;
        }

        public String getPhone() {
            return phone;
        }
    }
}
