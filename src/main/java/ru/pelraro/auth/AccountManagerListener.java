package ru.pelraro.auth;

import android.accounts.Account;
import android.os.Handler;

/**
 * Hears changes of one user-data key of the accounts, written through AccountManagerWrapper. The
 * change is delivered on the handler given here.
 */
public abstract class AccountManagerListener {

    private final Handler handler;

    public AccountManagerListener(Handler handler) {
        this.handler = handler;
    }

    public abstract void onUserDataChanged(Account account, String key, String value);

    void notifyChanged(final Account account, final String key, final String value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onUserDataChanged(account, key, value);
            }
        });
    }
}
