/*
 * Builds the authorized filters/update request for one mail filter. The constructor resolves the
 * login and folder state from the mailbox context into Params. buildRequestBody then turns the
 * filter id and the Gson-serialized parameters into the JSON body, and the network base class
 * sends it. The response body is not read, so the result is always null. getFilters and
 * getFilterName expose the same id to callers that report the change.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

/**
 * Changes a mail filter of the context's account (method filters/update: its id and the new
 * parameters as JSON).
 */
public class UpdateFilterCmd extends NetworkCommand<UpdateFilterCmd.Params, Void> {

    public UpdateFilterCmd(Context context, MailboxContext mailboxContext, FilterParameters parameters, String filterId) {
        // The AccountInfo pairs the context's login with the shared CommonDataManager instance,
        // and the folder state becomes the base params' request folder state.
        super(context, new Params(new AccountInfo(MailboxContextUtil.getLogin(mailboxContext), CommonDataManager.getInstance(context)),
                MailboxContextUtil.getFolderState(mailboxContext), parameters, filterId));
    }

    @Override
    protected String getMethod() {
        return "filters/update";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        // Gson writes FilterParameters as a JSON string, which is parsed back into a JSONObject so
        // it nests under "filter" as an object, not as an escaped string. For example, id "f1"
        // gives {"id":"f1","filter":{...}}.
        return new JSONObject().put("id", getParams().filterId)
                .put("filter", new JSONObject(new Gson().toJson(getParams().parameters)));
    }

    @Override
    protected Void onResponseOk(JSONObject body) {
        // Reaching this method is the success case; nothing is taken from the body.
        return null;
    }

    /**
     * The ids of the filters changed: the one filter.
     */
    public List<String> getFilters() {
        return Collections.singletonList(getParams().filterId);
    }

    /**
     * The filter named in the listener's message: its id.
     */
    public String getFilterName() {
        return getParams().filterId;
    }

    /**
     * Holds the filter id and parameters beside the account info and folder state kept by the base
     * params.
     */
    public static class Params extends ServerCommandEmailParams {
        private final FilterParameters parameters;
        private final String filterId;

        Params(AccountInfo accountInfo, String requestFolderState, FilterParameters parameters, String filterId) {
            super(accountInfo, requestFolderState);
            this.parameters = parameters;
            this.filterId = filterId;
        }
    }
}
