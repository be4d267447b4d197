/*
 * Deletes one folder on the server by its id and gives null on an OK answer. Params carries the id
 * along with the account and folder state the caller supplies.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Deletes a folder of the account on the server (method folders/delete); its letters go to the
 * trash.
 */
public class DeleteFolder extends NetworkCommand<DeleteFolder.Params, Void> {

    public DeleteFolder(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "folders/delete";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        // The id goes out as a JSON number, e.g. folder 12 gives {"id":12}.
        return new JSONObject().put("id", getParams().getFolderId());
    }

    @Override
    protected Void onResponseOk(JSONObject body) {
        return null;
    }

    public static class Params extends ServerCommandEmailParams {
        private final long folderId;

        public Params(long folderId, AccountInfo accountInfo, String requestFolderState) {
            super(accountInfo, requestFolderState);
            this.folderId = folderId;
        }

        public long getFolderId() {
            return folderId;
        }
    }
}
