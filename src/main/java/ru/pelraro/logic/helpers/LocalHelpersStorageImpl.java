/*
 * Keeps one on/off flag per helper and account in the private "helpers" preferences file. save
 * writes the flag under a key made from the login and the helper's index, and get rebuilds a
 * Helper from that key.
 */
package ru.pelraro.logic.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helpers of the accounts in the device's preferences.
 */
public class LocalHelpersStorageImpl {

    private static final String PREFERENCES = "helpers";

    private final SharedPreferences preferences;

    public LocalHelpersStorageImpl(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void save(String login, Helper helper) {
        preferences.edit().putBoolean(key(login, helper.getIndex()), helper.isEnabled()).apply();
    }

    public Helper get(String login, int index) {
        // A helper that was never saved reads as disabled.
        return new Helper(index, preferences.getBoolean(key(login, index), false));
    }

    private static String key(String login, int index) {
        // For example, login "a" with index 3 gives the key "a_3".
        return login + "_" + index;
    }
}
