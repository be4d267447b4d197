package ru.pelraro.auth.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * Keeps the login of the account the user works in, in the default preferences, so the app opens
 * on it at the next start.
 */
public final class CurrentAccountUtils {

    private static final String KEY_CURRENT_ACCOUNT = "current_account";

    private CurrentAccountUtils() {
    }

    public static void setCurrentAccount(Context context, @Nullable String login) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_CURRENT_ACCOUNT, login).apply();
    }

    @Nullable
    public static String getCurrentAccount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_CURRENT_ACCOUNT, null);
    }

    public static boolean isCurrentAccount(Context context, @Nullable String login) {
        return !TextUtils.isEmpty(login) && login.equals(getCurrentAccount(context));
    }

    /**
     * The login is read from the preferences on every call: nothing to reload.
     */
    public static void refresh(Context context) {
    }
}
