package ru.pelraro.auth;

import android.content.Context;
import android.text.TextUtils;

/**
 * Sign-in with a code shown on another device where the account is signed in. The code is offered
 * only for a login the app already holds; the listener hears when it is.
 */
public class CodeAuthDelegate {

    public interface CodeAuthAvailabilityListener {
        void onCodeAuthAvailable();
    }

    private final Context context;

    public CodeAuthDelegate(Context context) {
        this.context = context;
    }

    public void checkAvailability(String login, CodeAuthAvailabilityListener listener) {
        if (TextUtils.isEmpty(login)) {
            return;
        }
        for (android.accounts.Account account : Authenticator.getAccountManagerWrapper(context).getAccountsByType("com.my.mail")) {
            if (login.equals(account.name)) {
                listener.onCodeAuthAvailable();
                return;
            }
        }
    }
}
