/*
 * Loads the account's user data and then stores the meta-thread status and options from that data
 * on the device. The parent command does the request and the parsing, and this one hooks in after
 * the parsing to do the local store before handing back the same result.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONObject;

import ru.pelraro.data.cmd.server.GetUserDataCommand;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.logic.cmd.metathreads.SyncLocalMetaThreadOptionCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Loads the account's user data, and stores its meta-thread settings locally.
 */
public class RefreshUserDataAndMetaThreadsCommand extends GetUserDataCommand {

    private final Context context;
    private final String login;

    public RefreshUserDataAndMetaThreadsCommand(Context context, MailboxContext mailboxContext) {
        super(context, new GetUserDataCommand.Params(mailboxContext, CommonDataManager.getInstance(context)));
        // The application context is kept, so the command holds no screen context while it waits
        // for the network.
        this.context = context.getApplicationContext();
        // The login is taken once here, so the store keys the settings to the account the request
        // was made for.
        this.login = MailboxContextUtil.getLogin(mailboxContext);
    }

    @Override
    protected GetUserDataResult onResponseOk(JSONObject body) {
        // The parent parses the body first. The meta-thread values read on the next line come from
        // that parsed result.
        GetUserDataResult result = super.onResponseOk(body);
        SyncLocalMetaThreadOptionCommand.store(context, login, result.getMetaThreadsStatus(), result.getMetaThreadsOptions());
        return result;
    }
}
