/*
 * Sends a new folder's name to the server and returns the id the server gives it. Params carries
 * the name and a parent id, plus the account data and folder state that ServerCommandEmailParams
 * holds. buildRequestBody writes the name and parent id into the JSON body. onResponseOk reads the
 * id from the nested folder object of the answer.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Creates a folder of the account on the server (method folders/create); the OK status carries
 * the new folder's id.
 */
public class CreateFolder extends NetworkCommand<CreateFolder.Params, Long> {

    public CreateFolder(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "folders/create";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        // Both keys are sent on every request, and parent_id is always the -1 set by the only
        // constructor.
        return new JSONObject().put("name", getParams().getName()).put("parent_id", getParams().getParentId());
    }

    @Override
    protected Long onResponseOk(JSONObject body) throws JSONException {
        // getJSONObject and getLong throw JSONException when folder or its id is missing, rather
        // than returning a default id.
        return body.getJSONObject("folder").getLong("id");
    }

    public static class Params extends ServerCommandEmailParams {
        private final String name;
        private final long parentId;

        public Params(String name, AccountInfo accountInfo, String requestFolderState) {
            super(accountInfo, requestFolderState);
            this.name = name;
            this.parentId = -1;
        }

        public String getName() {
            return name;
        }

        public long getParentId() {
            return parentId;
        }
    }
}
