/*
 * Built on the network command framework. The base class sends the JSON body to the method named
 * here for the login in the params. It then turns a good response into the returned AuthType.
 */
package ru.pelraro.logic.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AuthType;
import ru.pelraro.network.NetworkCommand;

/**
 * Switches how the account signs in, by password or by SMS code (method user/auth_type/set); the
 * server answers with the type now in force.
 */
public class ChangeAuthTypeCommand extends NetworkCommand<ChangeAuthTypeCommand.Params, AuthType> {

    public ChangeAuthTypeCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "user/auth_type/set";
    }

    @Override
    protected String getLogin() {
        return getParams().login;
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        // The enum name is sent in lower case, so SMS becomes "sms" and PASSWORD becomes
        // "password".
        return new JSONObject().put("type", getParams().authType.name().toLowerCase());
    }

    @Override
    protected AuthType onResponseOk(JSONObject body) {
        // Only a type of "sms", in any letter case, maps to SMS; a missing or unknown type falls
        // back to PASSWORD.
        return "sms".equalsIgnoreCase(body.optString("type")) ? AuthType.SMS : AuthType.PASSWORD;
    }

    public static class Params {
        private final String login;
        private final AuthType authType;

        public Params(String login, AuthType authType) {
            this.login = login;
            this.authType = authType;
        }
    }
}
