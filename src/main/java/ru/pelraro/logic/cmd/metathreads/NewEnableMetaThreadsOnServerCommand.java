/*
 * Sends per-category meta-thread choices to settings/meta_threads with meta threads always
 * switched on. Then, in onResponseOk, it stores the same switch and categories locally through
 * SyncLocalMetaThreadOptionCommand.store. The states list is copied into Params when the command
 * is built. Later changes to the caller's list therefore change neither the request nor what is
 * stored.
 */
package ru.pelraro.logic.cmd.metathreads;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Sets on the server which meta-thread categories of the account are grouped (method
 * settings/meta_threads, with the categories); once the server has them, the local settings
 * follow, with meta threads on.
 */
public class NewEnableMetaThreadsOnServerCommand extends NetworkCommand<NewEnableMetaThreadsOnServerCommand.Params, Void> {

    public NewEnableMetaThreadsOnServerCommand(Context context, MailboxContext mailboxContext, List<MetaThreadEnableState> states) {
        super(context, new Params(new AccountInfo(MailboxContextUtil.getLogin(mailboxContext), CommonDataManager.getInstance(context)),
                MailboxContextUtil.getFolderState(mailboxContext), states));
    }

    @Override
    protected String getMethod() {
        return "settings/meta_threads";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        JSONObject categories = new JSONObject();
        for (MetaThreadEnableState state : getParams().states) {
            // Each key is the category's toString and each value its enabled flag, giving for
            // example {"<category>": false}. A category listed twice keeps its last value, since
            // JSONObject.put replaces.
            categories.put(state.getCategory().toString(), state.isEnabled());
        }
        // The top-level flag is fixed to true, whereas EnableMetaThreadsOnServerCommand sends the
        // caller's flag.
        return new JSONObject().put("enabled", true).put("categories", categories);
    }

    @Override
    protected Void onResponseOk(JSONObject body) {
        // The switch is stored as true, matching the body that was sent.
        SyncLocalMetaThreadOptionCommand.store(getContext(), getParams().getLogin(), true, getParams().states);
        return null;
    }

    public static class Params extends ServerCommandEmailParams {
        private final List<MetaThreadEnableState> states;

        Params(AccountInfo accountInfo, String requestFolderState, List<MetaThreadEnableState> states) {
            super(accountInfo, requestFolderState);
            this.states = new ArrayList<>(states);
        }
    }
}
