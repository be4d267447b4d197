package ru.pelraro.ui.fragments.mailbox.plates.phishing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the letters the user marked as safe although the server flagged them as possibly
 * phishing.
 */
public final class PhishingProvider {

    private static final String PREFS = "phishing_checked";

    private PhishingProvider() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void markChecked(Context context, String mailId) {
        prefs(context).edit().putBoolean(mailId, true).apply();
    }

    public static boolean isMarkedSafe(Context context, String mailId) {
        return context != null && mailId != null && prefs(context).getBoolean(mailId, false);
    }
}
