/*
 * Keeps one int per login in the private "user_entrance_counter" preferences, using the login
 * string itself as the key. Each call to from makes a new instance.
 */
package ru.pelraro.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts how many times the user entered each account.
 */
public class UserEntranceCounter {

    private static final String PREFERENCES = "user_entrance_counter";

    private final SharedPreferences preferences;

    private UserEntranceCounter(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static UserEntranceCounter from(Context context) {
        return new UserEntranceCounter(context);
    }

    public int getCount(String login) {
        return preferences.getInt(login, 0);
    }

    public void increment(String login) {
        // A login never seen reads as 0, so its first increment stores 1.
        preferences.edit().putInt(login, getCount(login) + 1).apply();
    }
}
