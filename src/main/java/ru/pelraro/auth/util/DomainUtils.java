package ru.pelraro.auth.util;

import androidx.annotation.Nullable;

/**
 * The domain part of mail logins.
 */
public final class DomainUtils {

    private DomainUtils() {
    }

    /**
     * The part after the last "@", or an empty string when the login has none.
     */
    public static String getDomain(@Nullable String login) {
        if (login == null) {
            return "";
        }
        int at = login.lastIndexOf('@');
        return at < 0 ? "" : login.substring(at + 1);
    }
}
