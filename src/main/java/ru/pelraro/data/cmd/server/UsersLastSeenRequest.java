/*
 * Sends a list of emails to users/last_seen and builds a map from each email to its last-seen
 * entry out of the answer's users array. Each user's client string becomes a
 * LastSeenViewState.Client where it matches a constant. The params take the account info and
 * folder state from the mailbox context.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.addressbook.model.LastSeenViewState;
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;

/**
 * Loads when the people of some emails were last seen online (method users/last_seen); the OK
 * status carries the UsersLastSeenInfo of those the server knows.
 */
public class UsersLastSeenRequest extends NetworkCommand<UsersLastSeenRequest.Params, UsersLastSeenInfo> {

    public UsersLastSeenRequest(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "users/last_seen";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        // The list order is kept in the JSON array; an empty list sends an empty array.
        return new JSONObject().put("emails", new JSONArray(getParams().getEmails()));
    }

    @Override
    protected UsersLastSeenInfo onResponseOk(JSONObject body) throws JSONException {
        Map<String, UsersLastSeenInfo.Entry> entries = new HashMap<>();
        // A missing users array gives an empty UsersLastSeenInfo.
        JSONArray users = body.optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            // Passing null as the fallback makes an absent client key give null instead of an
            // empty string.
            String client = user.optString("client", null);
            LastSeenViewState.Client kind = null;
            if (client != null) {
                try {
                    // Upper-casing with Locale.ROOT matches a lowercase value such as abc against
                    // ABC whatever the device locale is; a value with no matching constant throws,
                    // and the kind is kept as null.
                    kind = LastSeenViewState.Client.valueOf(client.toUpperCase(Locale.ROOT));
                } catch (IllegalArgumentException e) {
                    kind = null;
                }
            }
            // email and last_seen are required: a user missing either makes getString or getLong
            // throw JSONException for the whole answer. A repeated email keeps the later entry.
            entries.put(user.getString("email"), new UsersLastSeenInfo.Entry(user.getLong("last_seen"), kind));
        }
        return new UsersLastSeenInfo(entries);
    }

    public static class Params extends ServerCommandEmailParams {
        private final List<String> emails;

        public Params(List<String> emails, MailboxContext mailboxContext, DataManager dataManager) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager), MailboxContextUtil.getFolderState(mailboxContext));
            this.emails = emails;
        }

        public List<String> getEmails() {
            return emails;
        }
    }
}
