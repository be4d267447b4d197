/*
 * Builds an attaches/links request from its Params and turns the links array of the answer into
 * AttachLink entities. The login goes both into the body and to getLogin. Params only hold the
 * request's values and never change after construction.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.network.NetworkCommand;

/**
 * Loads the fresh links of a letter's attachments stored as links (method attaches/links), by
 * the letter's link group; the OK status carries the links.
 */
public class AttachLinkLoadCommand extends NetworkCommand<AttachLinkLoadCommand.Params, List<AttachLink>> {

    public AttachLinkLoadCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "attaches/links";
    }

    @Nullable
    @Override
    protected String getLogin() {
        return getParams().getLogin();
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        // putOpt leaves folder_state out of the body when requestParams is null, so a request
        // without a folder state is still valid.
        return new JSONObject()
                .put("login", getParams().getLogin())
                .put("group_id", getParams().getGroupId())
                .put("from", getParams().getFrom())
                .put("message_id", getParams().getMessageId())
                .putOpt("folder_state", getParams().getRequestParams());
    }

    @Override
    protected List<AttachLink> onResponseOk(JSONObject body) throws JSONException {
        List<AttachLink> links = new ArrayList<>();
        JSONArray list = body.optJSONArray("links");
        // The null check sits in the loop condition, so an answer with no links array gives an
        // empty list.
        for (int i = 0; list != null && i < list.length(); i++) {
            // getJSONObject and getString throw JSONException for an entry that is not an object
            // or a link with no url, so one bad link fails the whole answer. file_id and name fall
            // back to an empty string and size falls back to 0.
            JSONObject link = list.getJSONObject(i);
            links.add(new AttachLink(link.optString("file_id"), link.optString("name"), link.getString("url"),
                    link.optLong("size")));
        }
        return links;
    }

    public static class Params {
        private final String groupId;
        private final String from;
        private final String messageId;
        private final String login;
        /**
         * Sent as folder_state, and only when it is not null.
         */
        @Nullable
        private final String requestParams;

        public Params(String groupId, String from, String messageId, String login, @Nullable String requestParams) {
            this.groupId = groupId;
            this.from = from;
            this.messageId = messageId;
            this.login = login;
            this.requestParams = requestParams;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getFrom() {
            return from;
        }

        public String getMessageId() {
            return messageId;
        }

        public String getLogin() {
            return login;
        }

        @Nullable
        public String getRequestParams() {
            return requestParams;
        }
    }
}
