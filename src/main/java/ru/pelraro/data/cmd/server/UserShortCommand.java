/*
 * Sends a user/data request with the given params and keeps only the answer's is_parent flag,
 * wrapped in UserData.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the short user data of the account (method user/data): whether it is a parent account.
 */
public class UserShortCommand extends NetworkCommand<ServerCommandEmailParams, UserShortCommand.UserData> {

    public UserShortCommand(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "user/data";
    }

    @Override
    protected UserData onResponseOk(JSONObject body) {
        // A missing is_parent reads as false, so a UserData is always returned.
        return new UserData(body.optBoolean("is_parent", false));
    }

    public static class UserData {
        private final boolean parent;

        public UserData(boolean parent) {
            this.parent = parent;
        }

        public boolean isParent() {
            return parent;
        }
    }
}
