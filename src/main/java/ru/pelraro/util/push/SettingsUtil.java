package ru.pelraro.util.push;

import android.content.Context;

import ru.pelraro.MailApplication;

public final class SettingsUtil {

    private SettingsUtil() {
    }

    /**
     * Sends the push settings of every account again: the push registration is brought up to date,
     * and the token listeners register the token with the current settings.
     */
    public static void sendSettingsAllAccounts(Context context) {
        MailApplication.from(context).updatePushTransport();
    }
}
