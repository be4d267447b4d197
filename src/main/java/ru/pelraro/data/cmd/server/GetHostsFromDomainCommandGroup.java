/*
 * Looks up the mail servers for the domain part of a login and attaches them to an Android
 * account. The constructor queues a single HostsRequest. When the group runs it, onExecuteCommand
 * hands the JSON text of an OK answer to ProviderSearcherImpl. Provider info that is found goes to
 * the credentials delegate. Success or error is then reported to the listener on the main thread.
 */
package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.imap.ProviderSearcherImpl;
import ru.pelraro.data.cmd.imap.ResolveDelegates;
import ru.pelraro.data.cmd.imap.SerializableProviderInfo;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;

/**
 * Asks the server for the IMAP and SMTP servers of the domain of a login (method domain/hosts)
 * and gives them to the account, so that it can be read over IMAP. The listener hears on the
 * main thread whether the servers were found.
 */
public class GetHostsFromDomainCommandGroup extends CommandGroup {

    private final Context context;
    private final String login;
    private final DataManager.OnCompleteStatusListener listener;

    public GetHostsFromDomainCommandGroup(Context context, String login, DataManager.OnCompleteStatusListener listener) {
        // Only the application context is kept, so the group holds no activity or other
        // short-lived context.
        this.context = context.getApplicationContext();
        this.login = login;
        this.listener = listener;
        addCommand(new HostsRequest(this.context, login.substring(login.indexOf('@') + 1)));
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);
        // A status other than OK, or OK data the searcher turns into no provider info, takes the
        // error branch.
        SerializableProviderInfo info = result instanceof CommandStatus.OK
                ? new ProviderSearcherImpl().findProviderInfo((String) ((CommandStatus.OK<?>) result).getData())
                : null;
        if (info != null) {
            // The account is keyed by the full login, not the domain, with the fixed account type
            // shown.
            ResolveDelegates.credentialsDelegate(context).resolveCredentials(new Account(login, "com.my.mail"), info);
            // The listener call is scheduled on the main thread rather than made on the executing
            // thread. The command's result is returned unchanged in either branch.
            Schedulers.mainThread().schedule(listener::onSuccess);
        } else {
            Schedulers.mainThread().schedule(listener::onError);
        }
        return result;
    }

    static class HostsRequest extends NetworkCommand<String, String> {

        HostsRequest(Context context, String domain) {
            super(context, domain);
        }

        @Override
        protected String getMethod() {
            return "domain/hosts";
        }

        @Override
        protected JSONObject buildRequestBody() throws JSONException {
            return new JSONObject().put("domain", getParams());
        }

        @Override
        protected String onResponseOk(JSONObject body) {
            // The whole body is returned as text because findProviderInfo in onExecuteCommand
            // takes a string.
            return body.toString();
        }
    }
}
