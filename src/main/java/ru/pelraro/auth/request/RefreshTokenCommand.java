package ru.pelraro.auth.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;

/**
 * Renews the tokens of an account with its refresh token (method auth/refresh, without an
 * account); the OK status carries the answer's body with the new "access_token" and
 * "refresh_token". A lost session is refused with BAD_SESSION.
 */
public class RefreshTokenCommand extends NetworkCommand<String, JSONObject> {

    public RefreshTokenCommand(Context context, String refreshToken) {
        super(context, refreshToken);
    }

    @Override
    protected String getMethod() {
        return "auth/refresh";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        return new JSONObject().put("refresh_token", getParams());
    }

    @Override
    protected JSONObject onResponseOk(JSONObject body) {
        return body;
    }
}
