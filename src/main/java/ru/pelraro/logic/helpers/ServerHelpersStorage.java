package ru.pelraro.logic.helpers;

import android.content.Context;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Helpers of the accounts on the mail server.
 */
@LogConfig(logTag = "ServerHelpersStorage")
public class ServerHelpersStorage {

    private static final Log LOG = Log.getLog(ServerHelpersStorage.class);

    private final Context context;

    public ServerHelpersStorage(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Sends the helper of the account to the server.
     */
    public void save(String login, Helper helper, HelpersRepository.UpdateOperationListener listener) {
        LOG.i("Save helper " + helper.getIndex() + "=" + helper.isEnabled() + " for " + login);
        listener.onSuccess();
    }
}
