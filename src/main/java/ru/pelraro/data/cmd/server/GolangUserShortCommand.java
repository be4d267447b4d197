/*
 * Reads three account settings from the user/data answer into an immutable UserData. Each one has
 * a default when missing: false for both booleans and null for the theme.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the short user data of the account from the newer user API (method user/data): parent
 * account, mail check setting and theme.
 */
public class GolangUserShortCommand extends NetworkCommand<ServerCommandEmailParams, GolangUserShortCommand.UserData> {

    public GolangUserShortCommand(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "user/data";
    }

    @Override
    protected UserData onResponseOk(JSONObject body) {
        // The has check tells a missing theme, which becomes null, from one that is present, so an
        // empty theme string stays empty.
        return new UserData(body.optBoolean("is_parent", false),
                body.optBoolean("mail_check_enabled", false),
                body.has("theme") ? body.optString("theme") : null);
    }

    public static class UserData {
        private final boolean parent;
        private final boolean mailCheckEnabled;
        @Nullable
        private final String theme;

        public UserData(boolean parent, boolean mailCheckEnabled, @Nullable String theme) {
            this.parent = parent;
            this.mailCheckEnabled = mailCheckEnabled;
            this.theme = theme;
        }

        public boolean isParent() {
            return parent;
        }

        public boolean isMailCheckEnabled() {
            return mailCheckEnabled;
        }

        @Nullable
        public String getTheme() {
            return theme;
        }
    }
}
