/*
 * Posts a child authorization form to the server and turns the answer into the child account's
 * email and tokens. The form string given to the constructor becomes the body's form key. Params
 * supplies the account and folder state. onResponseOk converts the relative expiry into an
 * absolute time.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Submits the authorization form of a child account (method oauth/child) and gets the child's
 * tokens.
 */
public class OAuthChildCommand extends NetworkCommand<OAuthChildCommand.Params, OAuthChildCommand.Result> {

    private final String form;

    public OAuthChildCommand(Context context, Params params, String form) {
        super(context, params);
        this.form = form;
    }

    @Override
    protected String getMethod() {
        return "oauth/child";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        return new JSONObject().put("form", form);
    }

    @Override
    protected Result onResponseOk(JSONObject body) throws JSONException {
        // email and access_token are required, and getString throws JSONException when either is
        // missing; a missing refresh_token gives null. expires_in is in seconds and becomes epoch
        // milliseconds, e.g. 3600 read at 1,000,000 ms gives 1,000,000 + 3,600,000 = 4,600,000. A
        // missing expires_in gives 0, so the expiry is the time the answer was read.
        return new Result(body.getString("email"), body.getString("access_token"),
                body.optString("refresh_token", null),
                System.currentTimeMillis() + body.optLong("expires_in") * 1000L);
    }

    public static class Params extends ServerCommandEmailParams {
        private final String htmlForm;

        public Params(Context context, String htmlForm, AccountInfo accountInfo, String requestFolderState) {
            super(accountInfo, requestFolderState);
            this.htmlForm = htmlForm;
        }

        public String getHtmlForm() {
            return htmlForm;
        }
    }

    /**
     * The child account's tokens; expiredTime is when the access token expires (ms).
     */
    public static class Result {
        private final String email;
        private final String accessToken;
        private final String refreshToken;
        private final long expiredTime;

        public Result(String email, String accessToken, String refreshToken, long expiredTime) {
            this.email = email;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.expiredTime = expiredTime;
        }

        public String getEmail() {
            return email;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public long getExpiredTime() {
            return expiredTime;
        }
    }
}
