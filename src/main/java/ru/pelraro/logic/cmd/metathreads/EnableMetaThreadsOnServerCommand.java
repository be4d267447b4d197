/*
 * Sends the account's meta-thread switch to the server through settings/meta_threads, as an
 * authorized request built from the mailbox context. The body holds only the enabled flag. The
 * local copy is written in onResponseOk, after the server's response, through
 * SyncLocalMetaThreadOptionCommand.store, not before the request is sent.
 */
package ru.pelraro.logic.cmd.metathreads;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Turns the account's meta threads on or off on the server (method settings/meta_threads); once
 * the server has it, the local setting follows.
 */
public class EnableMetaThreadsOnServerCommand extends NetworkCommand<EnableMetaThreadsOnServerCommand.Params, Void> {

    public EnableMetaThreadsOnServerCommand(Context context, MailboxContext mailboxContext, boolean enabled) {
        super(context, new Params(new AccountInfo(MailboxContextUtil.getLogin(mailboxContext), CommonDataManager.getInstance(context)),
                MailboxContextUtil.getFolderState(mailboxContext), enabled));
    }

    @Override
    protected String getMethod() {
        return "settings/meta_threads";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        // The body is {"enabled": true} or {"enabled": false}; no categories are sent.
        return new JSONObject().put("enabled", getParams().enabled);
    }

    @Override
    protected Void onResponseOk(JSONObject body) {
        // With an empty state list, store writes only the per-login switch. Stored category flags
        // and the to-myself setting keep their values.
        SyncLocalMetaThreadOptionCommand.store(getContext(), getParams().getLogin(), getParams().enabled,
                Collections.<MetaThreadEnableState>emptyList());
        return null;
    }

    public static class Params extends ServerCommandEmailParams {
        private final boolean enabled;

        Params(AccountInfo accountInfo, String requestFolderState, boolean enabled) {
            super(accountInfo, requestFolderState);
            this.enabled = enabled;
        }
    }
}
