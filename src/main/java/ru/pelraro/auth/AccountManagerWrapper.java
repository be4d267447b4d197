/*
 * Passes each call straight to the platform AccountManager obtained for the application context,
 * adding only change notices for user data. Within this class only setUserData calls
 * notifyUserDataChanged, so other writes reach no listener. These include the user data passed to
 * addAccountExplicitly and any password or token set here. Listeners are grouped by user-data key,
 * and each is told through its own handler.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's access to the system AccountManager, where the mail accounts (type "com.my.mail") keep
 * their password, tokens and user data. Writes of user data are told to the listeners of that key.
 */
public class AccountManagerWrapper {

    private final Context context;
    private final AccountManager accountManager;
    private final Map<String, List<AccountManagerListener>> userDataListeners = new ConcurrentHashMap<>();

    public AccountManagerWrapper(Context context) {
        // The application context is kept instead of the one passed in, so an activity given here
        // is not held by the wrapper; AccountManager.get is bound to it too.
        this.context = context.getApplicationContext();
        this.accountManager = AccountManager.get(this.context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the same application context as getContext.
     */
    public Context getApplicationContext() {
        return context;
    }

    public Account[] getAccountsByType(String type) {
        return accountManager.getAccountsByType(type);
    }

    public String getUserData(Account account, String key) {
        return accountManager.getUserData(account, key);
    }

    public void setUserData(Account account, String key, String value) {
        accountManager.setUserData(account, key, value);
        // Runs after the write, so a listener reading the key back gets the new value; writing the
        // same value again still notifies.
        notifyUserDataChanged(account, key, value);
    }

    public String getPassword(Account account) {
        return accountManager.getPassword(account);
    }

    public void setPassword(Account account, String password) {
        accountManager.setPassword(account, password);
    }

    public String peekAuthToken(Account account, String authTokenType) {
        return accountManager.peekAuthToken(account, authTokenType);
    }

    public void setAuthToken(Account account, String authTokenType, String authToken) {
        accountManager.setAuthToken(account, authTokenType, authToken);
    }

    public void invalidateAuthToken(String accountType, String authToken) {
        accountManager.invalidateAuthToken(accountType, authToken);
    }

    public boolean addAccountExplicitly(Account account, String password, Bundle userData) {
        return accountManager.addAccountExplicitly(account, password, userData);
    }

    public boolean removeAccountExplicitly(Account account) {
        return accountManager.removeAccountExplicitly(account);
    }

    /**
     * The platform deprecated this overload in favour of one that also takes an Activity; the
     * warning is silenced here.
     */
    @SuppressWarnings("deprecation")
    public AccountManagerFuture<Boolean> removeAccount(Account account, AccountManagerCallback<Boolean> callback, Handler handler) {
        return accountManager.removeAccount(account, callback, handler);
    }

    /**
     * Starts the sign-in of a new account of the type, on the activity given.
     */
    public AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures,
            Bundle addAccountOptions, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        return accountManager.addAccount(accountType, authTokenType, requiredFeatures, addAccountOptions, activity, callback, handler);
    }

    public void addUserDataListener(String key, AccountManagerListener listener) {
        List<AccountManagerListener> listeners = userDataListeners.get(key);
        // The first listener for a key creates its list. A copy-on-write list lets
        // notifyUserDataChanged iterate while listeners are being added.
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            userDataListeners.put(key, listeners);
        }
        // Adding the same listener twice makes it hear each change twice.
        listeners.add(listener);
    }

    protected void notifyUserDataChanged(Account account, String key, String value) {
        List<AccountManagerListener> listeners = userDataListeners.get(key);
        // A key that no one listens to is written without notice.
        if (listeners != null) {
            for (AccountManagerListener listener : listeners) {
                // Only posts to the listener's handler, so onUserDataChanged runs later on that
                // handler's thread, not during setUserData.
                listener.notifyChanged(account, key, value);
            }
        }
    }
}
