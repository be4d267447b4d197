/*
 * Sends a sessions/terminate request built only from the account info and folder state of its
 * params, since it defines no body of its own, and yields no result value.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Ends the account's sessions on other devices (method sessions/terminate).
 */
public class TerminateSessionsCommand extends NetworkCommand<TerminateSessionsCommand.Params, Void> {

    public TerminateSessionsCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "sessions/terminate";
    }

    @Override
    protected Void onResponseOk(JSONObject body) {
        // The answer body is not read; success is all the caller learns.
        return null;
    }

    public static class Params extends ServerCommandEmailParams {
        public Params(AccountInfo accountInfo, String requestFolderState) {
            super(accountInfo, requestFolderState);
        }
    }
}
