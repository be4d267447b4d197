package ru.pelraro.data.cmd.server.pusher;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Registers the device's push token for the account on the server (method push/subscribe), so the
 * server sends the account's new mail pushes to this device.
 */
public class PushSubscribeCommand extends NetworkCommand<ServerCommandEmailParams, Void> {

    private final String token;

    public PushSubscribeCommand(Context context, ServerCommandEmailParams params, String token) {
        super(context, params);
        this.token = token;
    }

    @Override
    protected String getMethod() {
        return "push/subscribe";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        return super.buildRequestBody().put("token", token);
    }

    @Override
    protected Void onResponseOk(JSONObject body) {
        return null;
    }
}
