/*
 * Sends a text reply to one letter through the messages/reply request. The constructor packs the
 * login, the folder state, the letter id and the text into Params. buildRequestBody reads the id
 * and the text back from those parameters. A successful answer carries nothing the command keeps.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Answers a letter with the text the user entered (method messages/reply): the server writes the
 * reply to the letter's sender.
 */
public class ReplyMessageCmd extends NetworkCommand<ReplyMessageCmd.Params, Void> {

    public ReplyMessageCmd(Context context, MailboxContext mailboxContext, String mailId, String text) {
        super(context, new Params(new AccountInfo(MailboxContextUtil.getLogin(mailboxContext), CommonDataManager.getInstance(context)),
                MailboxContextUtil.getFolderState(mailboxContext), mailId, text));
    }

    @Override
    protected String getMethod() {
        return "messages/reply";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        // The body holds just the letter id and the text and is not built from the parent's body,
        // so no other fields are sent with it.
        return new JSONObject().put("id", getParams().mailId).put("text", getParams().text);
    }

    @Override
    protected Void onResponseOk(JSONObject body) {
        // Only the status matters to callers, so the OK result is empty.
        return null;
    }

    /**
     * The account parameters plus the letter and the reply text, which the request body reads.
     */
    public static class Params extends ServerCommandEmailParams {
        private final String mailId;
        private final String text;

        Params(AccountInfo accountInfo, String requestFolderState, String mailId, String text) {
            super(accountInfo, requestFolderState);
            this.mailId = mailId;
            this.text = text;
        }
    }
}
