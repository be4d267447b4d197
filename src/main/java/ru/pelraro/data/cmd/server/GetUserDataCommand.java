/*
 * Fetches the account's profile and meta-thread settings and exposes them through
 * GetUserDataResult. onResponseOk wraps the JSON body in UserDataResult without reading any field.
 * Each getter reads the body when it is called. Params builds the account from the login of the
 * mailbox profile with a null folder state.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MetaThreadCategory;
import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the account's user data (method user/data).
 */
public class GetUserDataCommand extends NetworkCommand<ServerCommandEmailParams, GetUserDataResult> {

    public GetUserDataCommand(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "user/data";
    }

    @Override
    protected GetUserDataResult onResponseOk(JSONObject body) {
        // Nothing is parsed at this point, so a bad or missing field only shows up when its getter
        // runs, and then as a default rather than an exception.
        return new UserDataResult(body);
    }

    /**
     * The params for the account of a mailbox context.
     */
    public static class Params extends ServerCommandEmailParams {
        public Params(MailboxContext mailboxContext, DataManager dataManager) {
            super(new AccountInfo(mailboxContext.getProfile().getLogin(), dataManager), null);
        }
    }

    /**
     * User data read from the JSON body of user/data.
     */
    static class UserDataResult implements GetUserDataResult {
        private final JSONObject body;

        UserDataResult(JSONObject body) {
            this.body = body;
        }

        @Override
        public String getFirstName() {
            // optString gives an empty string, not null, for a missing key; the same holds for the
            // other string getters.
            return body.optString("first_name");
        }

        @Override
        public String getLastName() {
            return body.optString("last_name");
        }

        @Override
        public String getAvatarUrl() {
            return body.optString("avatar");
        }

        @Override
        public String getEmail() {
            // The email is read from the answer's login key.
            return body.optString("login");
        }

        @Override
        public String getPhone() {
            return body.optString("phone");
        }

        @Override
        public String getBirthDate() {
            return body.optString("birth_date");
        }

        @Override
        public boolean getMetaThreadsStatus() {
            // A missing meta_threads counts as off.
            return body.optBoolean("meta_threads", false);
        }

        /**
         * The categories the answer turns on or off ("meta_threads_categories": {"socials": true,
         * ...}); a name of no category is skipped.
         */
        @Override
        public List<MetaThreadEnableState> getMetaThreadsOptions() {
            List<MetaThreadEnableState> states = new ArrayList<>();
            JSONObject categories = body.optJSONObject("meta_threads_categories");
            // With no categories object the loop runs zero times and the list is empty.
            Iterator<String> names = categories != null ? categories.keys() : Collections.<String>emptyIterator();
            while (names.hasNext()) {
                String name = names.next();
                try {
                    // A name matches an enum constant after upper-casing in the root locale, e.g.
                    // "socials" becomes SOCIALS. Locale.ROOT keeps locale rules such as the
                    // Turkish dotless i from changing the name. A value that is not a boolean
                    // reads as false.
                    states.add(new MetaThreadEnableState(MetaThreadCategory.valueOf(name.toUpperCase(Locale.ROOT)),
                            categories.optBoolean(name)));
                } catch (IllegalArgumentException e) {
                    // not a category of this app
                }
            }
            return states;
        }
    }
}
