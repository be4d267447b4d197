/*
 * Builds one cloud/save request from the attachments and target folder of its params, then turns
 * the answer into a Result. A cloud_is_full error becomes ERROR_CLOUD_IS_FULL, and other errors go
 * to the base command's handling. The params take the account info and folder state from the
 * mailbox context when they are built.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Saves attachments of letters to a folder of the account's cloud (method cloud/save); a full
 * cloud gives ERROR_CLOUD_IS_FULL. The OK status carries the saved names and the folder.
 */
public class SaveAttachmentsToCloudCommand extends NetworkCommand<SaveAttachmentsToCloudCommand.Params, SaveAttachmentsToCloudCommand.Result> {

    public SaveAttachmentsToCloudCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "cloud/save";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        JSONArray files = new JSONArray();
        // Each attachment becomes one entry with its part id, file id and name, in the
        // collection's order; an empty collection sends an empty files array.
        for (Attach attach : getParams().getAttaches()) {
            files.put(new JSONObject().put("part_id", attach.getPartId()).put("file_id", attach.getFileId())
                    .put("name", attach.getName()));
        }
        return new JSONObject().put("folder", getParams().getFolderName()).put("files", files);
    }

    @Override
    protected Result onResponseOk(JSONObject body) throws JSONException {
        List<String> names = new ArrayList<>();
        // A missing saved array gives an empty list rather than an error, because the loop
        // condition checks for null before reading the length.
        JSONArray saved = body.optJSONArray("saved");
        for (int i = 0; saved != null && i < saved.length(); i++) {
            names.add(saved.getString(i));
        }
        // When the answer has no folder, the requested folder name is used instead.
        return new Result(names, body.optString("folder", getParams().getFolderName()));
    }

    @Override
    protected CommandStatus<?> onResponseError(int code, JSONObject response) {
        // optString returns an empty string when error is absent, so only an explicit
        // cloud_is_full value selects this status.
        if ("cloud_is_full".equals(response.optString("error"))) {
            return new MailCommandStatus.ERROR_CLOUD_IS_FULL();
        }
        return super.onResponseError(code, response);
    }

    public static class Params extends ServerCommandEmailParams {
        private final Collection<Attach> attaches;
        private final String folderName;

        public Params(MailboxContext mailboxContext, DataManager dataManager, Collection<Attach> attaches, String folderName) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager), MailboxContextUtil.getFolderState(mailboxContext));
            // The copy keeps later changes to the caller's collection out of the request body.
            this.attaches = new ArrayList<>(attaches);
            this.folderName = folderName;
        }

        public Collection<Attach> getAttaches() {
            return attaches;
        }

        public String getFolderName() {
            return folderName;
        }
    }

    /**
     * What the listener of the save gets: the saved names and the folder.
     */
    public static class Result {
        /**
         * Filled with the list of saved names read from the answer's saved array.
         */
        private final List<String> folderUrl;
        /**
         * Filled with the folder string: the answer's folder, or the requested one when the answer
         * has none.
         */
        private final String savedCount;

        public Result(List<String> folderUrl, String savedCount) {
            this.folderUrl = folderUrl;
            this.savedCount = savedCount;
        }

        public List<String> getFolderUrl() {
            return folderUrl;
        }

        public String getSavedCount() {
            return savedCount;
        }
    }
}
