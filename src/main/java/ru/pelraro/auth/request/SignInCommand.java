package ru.pelraro.auth.request;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.network.NetworkCommand;

/**
 * Signs an account in with its login and password (method auth/token, without an account). The OK
 * status carries the account bundle in the form the account manager keeps it (as the child
 * accounts get theirs): name, password, type, transport and the OAuth tokens. A wrong password is
 * refused with NO_AUTH, an unknown login with ERROR_INVALID_LOGIN.
 */
public class SignInCommand extends NetworkCommand<SignInCommand.Params, Bundle> {

    public SignInCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "auth/token";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        return new JSONObject().put("login", getParams().login).put("password", getParams().password);
    }

    @Override
    protected Bundle onResponseOk(JSONObject body) throws JSONException {
        Bundle account = new Bundle();
        account.putString(AccountManager.KEY_ACCOUNT_NAME, getParams().login);
        account.putString(AccountManager.KEY_PASSWORD, getParams().password);
        account.putString("mailru_accountType", Authenticator.Type.DEFAULT.toString());
        account.putString("extra_transport", MailboxProfile.TransportType.HTTP.toString());
        account.putString("ru.pelraro.oauth2.access", body.getString("access_token"));
        account.putString("ru.pelraro.oauth2.refresh", body.optString("refresh_token", null));
        account.putLong("access_token_expired_time", System.currentTimeMillis() + body.optLong("expires_in") * 1000L);
        return account;
    }

    public static class Params {
        final String login;
        final String password;

        public Params(String login, String password) {
            this.login = login;
            this.password = password;
        }
    }
}
