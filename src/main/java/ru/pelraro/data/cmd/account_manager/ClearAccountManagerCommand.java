/*
 * Gets the account manager wrapper from the params' context and nulls the password and both token
 * user-data entries of the account named by the login, then returns OK without checking any
 * outcome.
 */
package ru.pelraro.data.cmd.account_manager;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Clears the credentials of a logged-out account in the account manager: its password and its
 * access and refresh tokens.
 */
public class ClearAccountManagerCommand extends Command<ClearAccountManagerCommand.Params, CommandStatus<?>> {

    /**
     * Package-visible keys of the user-data entries that hold the tokens; only entries stored
     * under these exact strings are cleared.
     */
    static final String ACCESS_TOKEN_KEY = "ru.pelraro.oauth2.access";
    static final String REFRESH_TOKEN_KEY = "ru.pelraro.oauth2.refresh";

    public ClearAccountManagerCommand(Params params) {
        super(params);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getParams().getContext());
        // The account is rebuilt from the login and a fixed account type, so it matches a stored
        // account only when both are equal.
        Account account = new Account(getParams().getLogin(), "com.my.mail");
        accountManager.setPassword(account, null);
        accountManager.setUserData(account, ACCESS_TOKEN_KEY, null);
        accountManager.setUserData(account, REFRESH_TOKEN_KEY, null);
        return new CommandStatus.OK<>();
    }

    public static class Params {
        private final Context context;
        private final String login;

        public Params(Context context, String login) {
            // The application context is kept so the params hold no shorter-lived context.
            this.context = context.getApplicationContext();
            this.login = login;
        }

        public Context getContext() {
            return context;
        }

        public String getLogin() {
            return login;
        }
    }
}
