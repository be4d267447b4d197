/*
 * Deletes one or more server filters by id. Params takes the ids as varargs and wraps them in a
 * fixed-size list. It builds the account from the login of the mailbox profile. buildRequestBody
 * sends the ids as a JSON array under ids.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Deletes filters of the account on the server (method filters/delete).
 */
public class DeleteFilter extends NetworkCommand<DeleteFilter.Params, Void> {

    public DeleteFilter(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "filters/delete";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        // The list becomes a JSON array in the same order, e.g. ids "4" and "9" give
        // {"ids":["4","9"]}; a call with no ids sends an empty array.
        return new JSONObject().put("ids", new JSONArray(getParams().getFilterIds()));
    }

    @Override
    protected Void onResponseOk(JSONObject body) {
        return null;
    }

    public static class Params extends ServerCommandEmailParams {
        private final List<String> filterIds;

        public Params(MailboxContext mailboxContext, DataManager dataManager, String... filterIds) {
            // Folder state is null here, unlike the commands that take it from the mailbox
            // context.
            super(new AccountInfo(mailboxContext.getProfile().getLogin(), dataManager), null);
            // Arrays.asList is backed by the varargs array and has a fixed size, so getFilterIds
            // callers can't add or remove ids.
            this.filterIds = Arrays.asList(filterIds);
        }

        public List<String> getFilterIds() {
            return filterIds;
        }
    }
}
