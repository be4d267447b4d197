package ru.pelraro.data.cmd.server.pusher;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Registers the device's push token for the account on the server (method push/subscribe), with the
 * push settings: the folders whose pushes are turned off ("muted_folders"), so the server sends the
 * account's new mail pushes of the other folders to this device.
 */
public class PushSubscribeCommand extends NetworkCommand<ServerCommandEmailParams, Void> {

    private final String token;
    private final List<Long> mutedFolders;

    public PushSubscribeCommand(Context context, ServerCommandEmailParams params, String token, List<Long> mutedFolders) {
        super(context, params);
        this.token = token;
        this.mutedFolders = mutedFolders;
    }

    @Override
    protected String getMethod() {
        return "push/subscribe";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        return super.buildRequestBody().put("token", token).put("muted_folders", new JSONArray(mutedFolders));
    }

    @Override
    protected Void onResponseOk(JSONObject body) {
        return null;
    }
}
