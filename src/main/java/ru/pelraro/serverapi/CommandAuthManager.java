/*
 * Keeps an account's access and refresh tokens as user data in the Android account manager, under
 * the account type and keys that the settings give. Each call builds the Account from the login
 * and fetches the wrapper from the Authenticator anew, so no account or wrapper is held between
 * calls. setTokens writes the access token twice under one key.
 */
package ru.pelraro.serverapi;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.server.AccountManagerSettingsImpl;

/**
 * Reads and stores the tokens that authorize the commands of an account, where the account
 * manager settings say.
 */
public class CommandAuthManager {

    private final Context context;
    private final AccountManagerSettingsImpl settings;
    /**
     * The OAuth scope the tokens are asked for ("" for the default scope).
     */
    private final String scope;

    public CommandAuthManager(Context context, AccountManagerSettingsImpl settings, String scope) {
        // Holds the application context, not the caller's, so that an activity passed in is not
        // kept alive by this manager.
        this.context = context.getApplicationContext();
        this.settings = settings;
        this.scope = scope;
    }

    private AccountManagerWrapper accountManager() {
        return Authenticator.getAccountManagerWrapper(context);
    }

    private Account account(String login) {
        return new Account(login, settings.getAccountType());
    }

    @Nullable
    public String getAccessToken(String login) {
        return accountManager().getUserData(account(login), settings.getAccessTokenKey());
    }

    @Nullable
    public String getRefreshToken(String login) {
        return accountManager().getUserData(account(login), settings.getRefreshTokenKey());
    }

    public void setTokens(String login, String accessToken, @Nullable String refreshToken) {
        accountManager().setUserData(account(login), settings.getAccessTokenKey(), accessToken);
        // The access token is also stored as the account's auth token, under the same key used for
        // the user data.
        accountManager().setAuthToken(account(login), settings.getAccessTokenKey(), accessToken);
        // A null refresh token leaves any stored one in place rather than clearing it.
        if (refreshToken != null) {
            accountManager().setUserData(account(login), settings.getRefreshTokenKey(), refreshToken);
        }
    }
}
