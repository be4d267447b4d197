package ru.pelraro.data.cmd.server;

/**
 * Where the authorization of commands keeps the accounts: the account manager under the app's
 * account type, with the OAuth tokens in the account data.
 */
public class AccountManagerSettingsImpl {

    public static final String ACCOUNT_TYPE = "com.my.mail";
    public static final String ACCESS_TOKEN_KEY = "ru.pelraro.oauth2.access";
    public static final String REFRESH_TOKEN_KEY = "ru.pelraro.oauth2.refresh";

    public String getAccountType() {
        return ACCOUNT_TYPE;
    }

    public String getAccessTokenKey() {
        return ACCESS_TOKEN_KEY;
    }

    public String getRefreshTokenKey() {
        return REFRESH_TOKEN_KEY;
    }
}
