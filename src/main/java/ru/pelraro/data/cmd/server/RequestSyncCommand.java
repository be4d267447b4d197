/*
 * Turns its params into one ContentResolver.requestSync call and reports OK as soon as the request
 * is handed to the system, without waiting for the sync to run. The extras are copied into a fresh
 * Bundle, and the forced flag adds the manual and expedited keys. Params is filled once in its
 * constructor, and setForced must be called before the command executes to have any effect.
 */
package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Asks the system to sync an account for an authority; a forced request is a manual, expedited
 * one that runs whatever the sync settings say.
 */
public class RequestSyncCommand extends Command<RequestSyncCommand.Params, CommandStatus<?>> {

    public RequestSyncCommand(Context context, Params params) {
        super(params);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Params params = getParams();
        // Copying keeps the caller's Bundle free of the forced keys added below; with no extras an
        // empty Bundle is sent.
        Bundle extras = params.getExtras() != null ? new Bundle(params.getExtras()) : new Bundle();
        if (params.isForced()) {
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        }
        ContentResolver.requestSync(params.getAccount(), params.getAuthority(), extras);
        return new CommandStatus.OK<>();
    }

    public static class Params {
        private final Account account;
        private final String authority;
        private final Bundle extras;
        /**
         * False by default and not final; only setForced turns it on, and nothing turns it off.
         */
        private boolean forced;

        public Params(Account account, String authority, Bundle extras) {
            this.account = account;
            this.authority = authority;
            this.extras = extras;
        }

        public void setForced() {
            forced = true;
        }

        public boolean isForced() {
            return forced;
        }

        public Account getAccount() {
            return account;
        }

        public String getAuthority() {
            return authority;
        }

        public Bundle getExtras() {
            return extras;
        }
    }
}
