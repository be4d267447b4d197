package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the verified phone of the account (method user/phone); the OK status carries it, null
 * when the account has none.
 */
public class GetUserVerifiedPhone extends NetworkCommand<ServerCommandEmailParams, String> {

    public GetUserVerifiedPhone(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "user/phone";
    }

    @Override
    protected String onResponseOk(JSONObject body) {
        return body.isNull("phone") ? null : body.optString("phone");
    }
}
