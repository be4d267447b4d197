/*
 * Sends a filter's parameters to the server and reads back whether the account already has such a
 * filter. The constructor builds account info and folder state from the mailbox context and
 * bundles them with the parameters. The request body nests those parameters, serialized with Gson,
 * under "filter".
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

/**
 * Asks whether the account has a filter with these parameters already (method filters/check);
 * the OK data is true when it has.
 */
public class CheckFilterExistingCmd extends NetworkCommand<CheckFilterExistingCmd.Params, Boolean> {

    public CheckFilterExistingCmd(Context context, MailboxContext mailboxContext, FilterParameters parameters) {
        super(context, new Params(new AccountInfo(MailboxContextUtil.getLogin(mailboxContext), CommonDataManager.getInstance(context)),
                MailboxContextUtil.getFolderState(mailboxContext), parameters));
    }

    @Override
    protected String getMethod() {
        return "filters/check";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        // Gson writes the parameters' fields as a JSON string, and org.json parses it again so it
        // can sit as an object under the key filter.
        return new JSONObject().put("filter", new JSONObject(new Gson().toJson(getParams().parameters)));
    }

    @Override
    protected Boolean onResponseOk(JSONObject body) {
        // An answer without exists, or with a value that optBoolean cannot read as a boolean,
        // counts as false (no such filter).
        return body.optBoolean("exists", false);
    }

    public static class Params extends ServerCommandEmailParams {
        /**
         * Kept next to the base email params only so buildRequestBody can serialize it.
         */
        private final FilterParameters parameters;

        Params(AccountInfo accountInfo, String requestFolderState, FilterParameters parameters) {
            super(accountInfo, requestFolderState);
            this.parameters = parameters;
        }
    }
}
