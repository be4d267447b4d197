package ru.pelraro.auth.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * Keeps the login of the account the user works in, in the default preferences, so the app opens
 * on it at the next start. Reads come from a copy in memory; refresh reloads it from the
 * preferences.
 */
public final class CurrentAccountUtils {

    private static final String KEY_CURRENT_ACCOUNT = "current_account";

    private static volatile String sCurrentAccount;
    private static volatile boolean sLoaded;

    private CurrentAccountUtils() {
    }

    public static void setCurrentAccount(Context context, @Nullable String login) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_CURRENT_ACCOUNT, login).apply();
        sCurrentAccount = login;
        sLoaded = true;
    }

    @Nullable
    public static String getCurrentAccount(Context context) {
        if (!sLoaded) {
            refresh(context);
        }
        return sCurrentAccount;
    }

    public static boolean isCurrentAccount(Context context, @Nullable String login) {
        return !TextUtils.isEmpty(login) && login.equals(getCurrentAccount(context));
    }

    public static void refresh(Context context) {
        sCurrentAccount = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_CURRENT_ACCOUNT, null);
        sLoaded = true;
    }
}
