package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;
import android.util.Patterns;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import ru.pelraro.utils.Locator;

/**
 * The mail accounts' side of the system AccountManager: holds the app's AccountManagerWrapper and
 * decides how an account signs in. Registered in the Locator at setup.
 */
public class Authenticator {

    private static final String KEY_MARKED_FOR_LOGOUT = "marked_for_logout";

    /**
     * How an account signs in: DEFAULT with login and password at the mail server, OAUTH through
     * the web sign-in of its mail provider, SMS with a code sent to a phone. Stored by name in the
     * account's user data under "type".
     */
    public enum Type {
        DEFAULT,
        OAUTH,
        SMS
    }

    private final AccountManagerWrapper accountManagerWrapper;

    public Authenticator(Context context) {
        accountManagerWrapper = new AccountManagerWrapper(context);
    }

    public static Authenticator from(Context context) {
        return Locator.from(context).locate(Authenticator.class);
    }

    public static AccountManagerWrapper getAccountManagerWrapper(Context context) {
        return from(context).accountManagerWrapper;
    }

    public static AccountManagerWrapper getAccountManager(Context context) {
        return getAccountManagerWrapper(context);
    }

    public void setUserData(Account account, String key, String value) {
        accountManagerWrapper.setUserData(account, key, value);
    }

    /**
     * Marks the account as being deleted; the logout commands pick up the marked accounts and the
     * account itself is removed after its caches are cleared.
     */
    public static void markAccountDeleting(AccountManagerWrapper accountManager, Account account) {
        accountManager.setUserData(account, KEY_MARKED_FOR_LOGOUT, Boolean.TRUE.toString());
    }

    public static boolean isMarkedForLogout(AccountManagerWrapper accountManager, Account account) {
        return Boolean.TRUE.toString().equals(accountManager.getUserData(account, KEY_MARKED_FOR_LOGOUT));
    }

    /**
     * The type of an account whose login is all that is known: DEFAULT.
     */
    public static Type resolveType(String login, @Nullable String password) {
        return Type.DEFAULT;
    }

    /**
     * A login that the configuration's pattern matches signs in through its provider (OAUTH);
     * any other gets the type resolveType gives.
     */
    public static Type getAccountType(String login, @Nullable String password, @Nullable Pattern oauthPattern) {
        if (login != null && oauthPattern != null && oauthPattern.matcher(login).matches()) {
            return Type.OAUTH;
        }
        return resolveType(login, password);
    }

    /**
     * The type of a suggested login, resolved against the configured account types: a login whose
     * mail domain the types name signs in through its provider (OAUTH); any other gets the type
     * resolveType gives.
     */
    public static Type getType(String login, @Nullable String password, @Nullable List<String> accountTypes) {
        int at = login == null ? -1 : login.lastIndexOf('@');
        if (at >= 0 && accountTypes != null && accountTypes.contains(login.substring(at + 1).toLowerCase(Locale.ROOT))) {
            return Type.OAUTH;
        }
        return resolveType(login, password);
    }

    /**
     * Checks that a text is a mail address.
     */
    public static class MailAddressValidator {

        private MailAddressValidator() {
        }

        public static boolean isValid(@Nullable String email) {
            return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }
}
