/*
 * The constructor builds the request parameters from the mailbox context's login and folder state,
 * plus the filter settings. The base network command sends them to the method named here, with the
 * settings serialized by Gson. On success, the ids array becomes the command's result, which
 * getFilterIds reads back. On an error response, the error code is recorded in two flags that
 * callers check after execution.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

/**
 * Creates a mail filter of the context's account (method filters/add, the filter parameters as
 * JSON); the server answers the ids of the filters made. A refused filter is a duplicate of one
 * the account has ("filter_duplicate"), or over the account's limit ("filter_limit").
 */
public class AddFilterCmd extends NetworkCommand<AddFilterCmd.Params, List<String>> {

    /**
     * volatile so that values written while the command runs are seen by a reader on another
     * thread.
     */
    private volatile boolean duplicate;
    private volatile boolean limitReached;

    public AddFilterCmd(Context context, MailboxContext mailboxContext, FilterParameters parameters) {
        super(context, new Params(new AccountInfo(MailboxContextUtil.getLogin(mailboxContext), CommonDataManager.getInstance(context)),
                MailboxContextUtil.getFolderState(mailboxContext), parameters));
    }

    @Override
    protected String getMethod() {
        return "filters/add";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        // Gson writes the parameters as a JSON string, which is parsed back so it nests under
        // "filter" as an object instead of a quoted string.
        return new JSONObject().put("filter", new JSONObject(new Gson().toJson(getParams().parameters)));
    }

    @Override
    protected List<String> onResponseOk(JSONObject body) {
        List<String> ids = new ArrayList<>();
        JSONArray array = body.optJSONArray("ids");
        // A missing ids array gives an empty list, and optString turns a non-string entry such as
        // the number 42 into "42".
        for (int i = 0; array != null && i < array.length(); i++) {
            ids.add(array.optString(i));
        }
        return ids;
    }

    @Override
    protected CommandStatus<?> onResponseError(int code, JSONObject response) {
        // A null response is treated like one with no error code, so both flags end up false.
        String error = response == null ? "" : response.optString("error", "");
        // Both flags are reassigned on every error response, so they reflect the latest error
        // only; the base class still decides which status is returned.
        duplicate = "filter_duplicate".equals(error);
        limitReached = "filter_limit".equals(error);
        return super.onResponseError(code, response);
    }

    public boolean isDuplicate() {
        return duplicate;
    }

    public boolean isLimitReached() {
        return limitReached;
    }

    /**
     * The ids of the filters made; empty unless the filter was created.
     */
    @SuppressWarnings("unchecked")
    public List<String> getFilterIds() {
        Object result = getResult();
        // Any result that statusOK rejects gives an empty immutable list.
        return statusOK(result) ? ((CommandStatus.OK<List<String>>) result).getData() : Collections.<String>emptyList();
    }

    public static class Params extends ServerCommandEmailParams {
        private final FilterParameters parameters;

        /**
         * Package-private, so outside this package the params are built only through the command's
         * constructor.
         */
        Params(AccountInfo accountInfo, String requestFolderState, FilterParameters parameters) {
            super(accountInfo, requestFolderState);
            this.parameters = parameters;
        }
    }
}
