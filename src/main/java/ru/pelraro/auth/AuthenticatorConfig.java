package ru.pelraro.auth;

/**
 * How the sign-in screens of this app look and behave: with a toolbar of their own, and letters
 * shown on the regular web view base host.
 */
public final class AuthenticatorConfig {

    private static final AuthenticatorConfig INSTANCE = new AuthenticatorConfig();

    private AuthenticatorConfig() {
    }

    public static AuthenticatorConfig getInstance() {
        return INSTANCE;
    }

    public boolean shouldShowToolbar() {
        return true;
    }

    public boolean isNullWebViewHostEnabled() {
        return false;
    }
}
