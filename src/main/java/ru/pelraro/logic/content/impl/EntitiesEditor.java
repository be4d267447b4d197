package ru.pelraro.logic.content.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Edits letters or threads of the current account on the server: moves them (to a folder, the
 * trash, the archive, or back to the inbox) or marks them. The current folder and the destination
 * are access checked first.
 */
class EntitiesEditor extends BaseEditor<EntitiesEditor> {

    private final String entity;
    private final List<String> ids;

    /**
     * @param entity "messages" or "threads", the API the edits go to
     */
    EntitiesEditor(Context context, CommonDataManager dataManager, String entity, List<String> ids) {
        super(context, dataManager);
        this.entity = entity;
        this.ids = new ArrayList<>(ids);
    }

    @Override
    public Undoable moveToFolder(long dstFolder) throws AccessibilityException {
        getAccessChecker().checkFolder(getDataManager().getCurrentFolderId()).checkFolder(dstFolder);
        return executeCommand(new EditCommand(getContext(), createParams("move", dstFolder, null)), MailBoxFolder.class);
    }

    @Override
    public Undoable moveToTrash() throws AccessibilityException {
        return moveToFolder(MailBoxFolder.trashFolderId());
    }

    @Override
    public Undoable archive() throws AccessibilityException {
        return moveToFolder(FolderGrantsManager.resolveFolderId(getDataManager().getCurrentFolderId(), ContextualMailBoxFolder.ARCHIVE));
    }

    @Override
    public Undoable moveToDefaultFolder() throws AccessibilityException {
        return moveToFolder(FolderGrantsManager.resolveDestinationFolderId(getDataManager().getCurrentFolderId(), ContextualMailBoxFolder.INBOX));
    }

    /**
     * A mark is not offered for undo: it is sent at once.
     */
    @Override
    public Undoable mark(MarkOperation markOperation) throws AccessibilityException {
        getAccessChecker().checkFolder(getDataManager().getCurrentFolderId());
        Undoable undoable = executeCommand(new EditCommand(getContext(), createParams("mark", -1L, markOperation)), MailBoxFolder.class);
        undoable.flush();
        return undoable;
    }

    private EditCommand.Params createParams(String action, long folderId, MarkOperation markOperation) {
        return new EditCommand.Params(new AccountInfo(MailboxContextUtil.getLogin(getMailboxContext()), getDataManager()),
                MailboxContextUtil.getFolderState(getMailboxContext()), entity + "/" + action, ids, folderId, markOperation);
    }

    /**
     * Sends one edit: the ids, and the destination folder or the mark.
     */
    static class EditCommand extends NetworkCommand<EditCommand.Params, Void> {

        EditCommand(Context context, Params params) {
            super(context, params);
        }

        @Override
        protected String getMethod() {
            return getParams().method;
        }

        @Override
        protected JSONObject buildRequestBody() throws JSONException {
            JSONObject body = new JSONObject().put("ids", new JSONArray(getParams().ids));
            if (getParams().markOperation != null) {
                body.put("mark", getParams().markOperation.name().toLowerCase());
            } else {
                body.put("folder", getParams().folderId);
            }
            return body;
        }

        @Override
        protected Void onResponseOk(JSONObject body) {
            return null;
        }

        static class Params extends ServerCommandEmailParams {
            private final String method;
            private final List<String> ids;
            private final long folderId;
            private final MarkOperation markOperation;

            Params(AccountInfo accountInfo, String requestFolderState, @NonNull String method, List<String> ids,
                   long folderId, MarkOperation markOperation) {
                super(accountInfo, requestFolderState);
                this.method = method;
                this.ids = ids;
                this.folderId = folderId;
                this.markOperation = markOperation;
            }
        }
    }
}
