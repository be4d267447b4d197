/*
 * Runs the account authenticator as a bound service. onCreate builds one MailAccountAuthenticator
 * for the life of the service, and onBind hands out its binder, so a bind depends on onCreate
 * having run first. The system's addAccount request gets back a KEY_INTENT bundle that points at
 * the sign-in activity, not a finished account; that activity reports back later through the
 * response object carried in the intent. Every other request throws UnsupportedOperationException.
 */
package ru.pelraro.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import ru.pelraro.ui.auth.MailRuLoginActivity;

/**
 * The account authenticator of the mail accounts ("com.my.mail"), bound by the system
 * AccountManager: a new account is signed in on the sign-in screen, which gets the caller's
 * options (e.g. where the sign-in was started from). The app keeps its tokens itself, so the
 * other requests are not served.
 */
public class AuthenticatorService extends Service {

    private MailAccountAuthenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once here with the service as its context, so every bind returns this same binder.
        authenticator = new MailAccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

    static class MailAccountAuthenticator extends AbstractAccountAuthenticator {

        private final Context context;

        MailAccountAuthenticator(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Builds the bundle the framework expects when a screen must run, holding only KEY_INTENT.
         * The caller's options are copied first and the response extra after, so an option stored
         * under the response key is overwritten rather than replacing the real response. Null
         * options add nothing.
         */
        private Bundle signIn(AccountAuthenticatorResponse response, Bundle options) {
            Intent intent = new Intent(context, MailRuLoginActivity.class);
            if (options != null) {
                intent.putExtras(options);
            }
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            Bundle result = new Bundle();
            result.putParcelable(AccountManager.KEY_INTENT, intent);
            return result;
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                 String[] requiredFeatures, Bundle options) {
            // The account type, token type and required features are ignored; only the caller's
            // options reach the sign-in screen.
            return signIn(response, options);
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            // The framework's binder transport reports this exception to the caller as an
            // unsupported-operation error instead of a result bundle.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            throw new UnsupportedOperationException();
        }
    }
}
