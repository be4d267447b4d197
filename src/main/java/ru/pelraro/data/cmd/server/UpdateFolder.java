/*
 * Sends a folders/update request whose body holds only the folder id and the new name from its
 * params. The account info and folder state are passed on to the base params, and a successful
 * answer yields no value.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Renames a folder of the account on the server (method folders/update).
 */
public class UpdateFolder extends NetworkCommand<UpdateFolder.Params, Void> {

    public UpdateFolder(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "folders/update";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        // Both keys are always sent, with the id as a JSON number taken from the long.
        return new JSONObject().put("id", getParams().getFolderId()).put("name", getParams().getName());
    }

    @Override
    protected Void onResponseOk(JSONObject body) {
        // The answer body is ignored.
        return null;
    }

    public static class Params extends ServerCommandEmailParams {
        private final long folderId;
        private final String name;

        public Params(long folderId, String name, AccountInfo accountInfo, String requestFolderState) {
            super(accountInfo, requestFolderState);
            this.folderId = folderId;
            this.name = name;
        }

        public long getFolderId() {
            return folderId;
        }

        public String getName() {
            return name;
        }
    }
}
