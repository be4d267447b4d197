package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Collection;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Handles an account that needs to sign in again. Without an account at all, the logout observers
 * run and the app restarts at sign-in; otherwise the host shows the auth error (the re-login) and
 * the access is retried when the user has signed in.
 */
public class AuthAccessProcessor extends AccessProcessor<AuthAccessProcessor.Host> {

    private static final long serialVersionUID = 2164390417219571830L;

    public void onAuthAccessDenied(AccessCallBack callback, @Nullable MailboxProfile profile) {
        addAccessCallback(callback);
        if (!isStateGoodEnoughForProblemResolve()) {
            return;
        }
        if (profile == null) {
            cancelAccess();
            Collection<LogoutObserver> observers = getHost().getLogoutObservers();
            if (observers != null) {
                for (LogoutObserver observer : observers) {
                    observer.onLogout(getHost().getContext(), profile);
                }
            }
            getHost().restartApp();
        } else {
            getHost().showAuthError();
        }
    }

    /**
     * The user signed in again.
     */
    public void onAuthResolved() {
        retryAccess();
    }

    /**
     * Told when an account is logged out because its sign-in is gone.
     */
    public interface LogoutObserver {
        void onLogout(Context context, @Nullable MailboxProfile profile);
    }

    public interface Host {
        Context getContext();

        void showAuthError();

        void restartApp();

        @Nullable
        Collection<LogoutObserver> getLogoutObservers();
    }
}
