package ru.pelraro.data.cmd;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;

/**
 * Reports the start of an app session to the server (method app/session), with the app's
 * package, so that sessions can be counted.
 */
public class VerifyAppSessionCommand extends NetworkCommand<Void, Void> {

    public VerifyAppSessionCommand(Context context) {
        super(context, null);
    }

    @Override
    protected String getMethod() {
        return "app/session";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        return new JSONObject().put("package", getContext().getPackageName());
    }

    @Override
    protected Void onResponseOk(JSONObject body) {
        return null;
    }
}
