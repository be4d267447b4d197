package ru.pelraro.logic.content.impl;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.MetaThreadRows;
import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MetaThreadCategory;
import ru.pelraro.logic.karma.DeleteActionEntity;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.TimeUtils;

/**
 * Edits letters or threads of the current account on the server: moves them (to a folder, the
 * trash, the archive, or back to the inbox) or marks them. The current folder and the destination
 * are access checked first. The edit shows in the cached letters at once; an undone move is taken
 * back there, and a move to the trash that is sent records the deletes for the newsletter clean-up.
 */
@LogConfig(logTag = "EntitiesEditor")
class EntitiesEditor extends BaseEditor<EntitiesEditor> {

    private static final Log log = Log.getLog(EntitiesEditor.class);

    /**
     * The bits of the letters' local changes (MailMessage.getLocalChangesBitmask) that an edit
     * sets until the server has answered it or it is undone.
     */
    private static final int UNREAD_CHANGE = 1;
    private static final int FLAG_CHANGE = 1 << 1;
    private static final int FOLDER_CHANGE = 1 << 4;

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
        Map<String, Long> folders = new HashMap<>();
        List<DeleteActionEntity> deletes = new ArrayList<>();
        long now = TimeUtils.Time.getInstance(getContext()).getCurrentTimeMillis();
        for (MailMessage letter : editCachedLetters(letter -> {
            folders.put(letter.getId(), letter.getFolderId());
            letter.setFolderId(dstFolder);
            letter.setLocalChangesBitmask(letter.getLocalChangesBitmask() | FOLDER_CHANGE);
        })) {
            if (dstFolder == MailBoxFolder.trashFolderId()) {
                deletes.add(new DeleteActionEntity(letter.getAccountName(), letter.getFrom(), letter.getId(), now));
            }
        }
        EditCommand command = new EditCommand(getContext(), createParams("move", dstFolder, null), deletes);
        return executeCommand(command, MailBoxFolder.class, () -> editCachedLetters(letter -> {
            letter.setFolderId(folders.getOrDefault(letter.getId(), letter.getFolderId()));
            letter.setLocalChangesBitmask(letter.getLocalChangesBitmask() & ~FOLDER_CHANGE);
        }), () -> answered(FOLDER_CHANGE));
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
        int change = markOperation == MarkOperation.UNREAD_SET || markOperation == MarkOperation.UNREAD_UNSET
                ? UNREAD_CHANGE : FLAG_CHANGE;
        editCachedLetters(letter -> {
            if (change == UNREAD_CHANGE) {
                letter.setUnread(markOperation == MarkOperation.UNREAD_SET);
            } else {
                letter.setFlagged(markOperation == MarkOperation.FLAG_SET);
            }
            letter.setLocalChangesBitmask(letter.getLocalChangesBitmask() | change);
        });
        Undoable undoable = executeCommand(new EditCommand(getContext(), createParams("mark", -1L, markOperation),
                new ArrayList<>()), MailBoxFolder.class, null, () -> answered(change));
        undoable.flush();
        return undoable;
    }

    /**
     * Applies the change to the cached letters of the account that the edit is about (by id, or by
     * thread for threads), rewrites the rows of the meta folders they lie in or leave, and tells
     * the screens showing them; the letters changed.
     */
    private List<MailMessage> editCachedLetters(LetterChange change) {
        List<MailMessage> letters = new ArrayList<>();
        Set<Long> folders = new HashSet<>();
        String login = MailboxContextUtil.getLogin(getMailboxContext());
        try {
            Dao<MailMessage, String> dao = OrmContentProvider.getDataBaseHelper(getContext(), MailUriMapper.AUTHORITY)
                    .getDao(MailMessage.class);
            for (String id : ids) {
                for (MailMessage letter : dao.queryForEq("threads".equals(entity) ? "mail_thread_id" : "_id", new SelectArg(id))) {
                    if (login.equals(letter.getAccountName())) {
                        folders.add(letter.getFolderId());
                        change.apply(letter);
                        folders.add(letter.getFolderId());
                        dao.update(letter);
                        letters.add(letter);
                    }
                }
            }
            // The inbox rows of the meta folders the letters left or joined follow them.
            for (long folder : folders) {
                if (MetaThreadCategory.from(folder) != null) {
                    new MetaThreadRows(getContext(), login).update(folder);
                }
            }
        } catch (SQLException e) {
            log.w("The cached letters are not changed", e);
        }
        getDataManager().notifyResourceChanged(MailMessage.getContentUri(login));
        // The threads of the letters changed too (the letters they hold in each folder).
        getDataManager().notifyResourceChanged(Uri.parse("content://" + MailUriMapper.AUTHORITY + "/" + MailThreadRepresentation.TABLE_NAME));
        return letters;
    }

    /**
     * The server has answered the change: a load of the letters' folder stores its copy again.
     */
    private void answered(int change) {
        editCachedLetters(letter -> letter.setLocalChangesBitmask(letter.getLocalChangesBitmask() & ~change));
    }

    private interface LetterChange {
        void apply(MailMessage letter);
    }

    private EditCommand.Params createParams(String action, long folderId, MarkOperation markOperation) {
        return new EditCommand.Params(new AccountInfo(MailboxContextUtil.getLogin(getMailboxContext()), getDataManager()),
                MailboxContextUtil.getFolderState(getMailboxContext()), entity + "/" + action, ids, folderId, markOperation);
    }

    /**
     * Sends one edit: the ids, and the destination folder or the mark.
     */
    static class EditCommand extends NetworkCommand<EditCommand.Params, Void> {

        private final List<DeleteActionEntity> deletes;

        EditCommand(Context context, Params params, List<DeleteActionEntity> deletes) {
            super(context, params);
            this.deletes = deletes;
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
        protected Void onResponseOk(JSONObject body) throws JSONException {
            try {
                Dao<DeleteActionEntity, Integer> dao = OrmContentProvider.getDataBaseHelper(getContext(), MailUriMapper.AUTHORITY)
                        .getDao(DeleteActionEntity.class);
                for (DeleteActionEntity delete : deletes) {
                    dao.create(delete);
                }
            } catch (SQLException e) {
                throw new JSONException("Unable to record the deletes: " + e.getMessage());
            }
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
