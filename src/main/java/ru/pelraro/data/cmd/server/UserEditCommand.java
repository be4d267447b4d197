/*
 * Sends a user/edit request whose body is exactly the field map gathered through Params.put, so
 * only the fields added there reach the server; the answer yields no value.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Changes fields of the account's user data (method user/edit): only the fields given are sent.
 */
public class UserEditCommand extends NetworkCommand<UserEditCommand.Params, Void> {

    public UserEditCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "user/edit";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        return new JSONObject(getParams().getFields());
    }

    @Override
    protected Void onResponseOk(JSONObject body) {
        return null;
    }

    public static class Params extends ServerCommandEmailParams {
        /**
         * A LinkedHashMap hands the fields to the JSON body in the order they were put; putting
         * the same name twice keeps the last value.
         */
        private final Map<String, Object> fields = new LinkedHashMap<>();

        public Params(AccountInfo accountInfo, String requestFolderState) {
            super(accountInfo, requestFolderState);
        }

        /**
         * Returns the same Params so calls can be chained, as in put("first_name",
         * a).put("last_name", b).
         */
        public Params put(String name, Object value) {
            fields.put(name, value);
            return this;
        }

        public Map<String, Object> getFields() {
            return fields;
        }
    }
}
