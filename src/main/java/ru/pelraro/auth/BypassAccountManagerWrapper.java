package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;

/**
 * Reads and writes the system AccountManager directly, bypassing the app's shared wrapper: its
 * writes reach no user-data listener. Used while the data manager loads the profiles at start.
 */
public class BypassAccountManagerWrapper extends AccountManagerWrapper {

    public BypassAccountManagerWrapper(Context context) {
        super(context);
    }

    @Override
    protected void notifyUserDataChanged(Account account, String key, String value) {
    }
}
