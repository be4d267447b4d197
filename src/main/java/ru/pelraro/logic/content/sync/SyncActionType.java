/*
 * Maps each kind of mail change to its server API method and the JSON body sent for it, and sends
 * it through a NetworkCommand. A caller takes a constant's AddActionsFactory and creates a
 * SyncActionCommand that holds the account, the folder state, the type and the params object. The
 * command asks the type for its method and body. After an OK response the type may update the
 * stored letters, and the mail URI is notified when it did. By default the body comes from the
 * params' SyncParams.toJson, while the folder constants build it from their folder params.
 */
package ru.pelraro.logic.content.sync;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams;
import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * The changes of mail that are sent to the server as actions of an account: each type names its
 * API method and makes its request body of the params. getAddActionsFactory().create gives the
 * command that sends the action.
 */
public enum SyncActionType {
    /**
     * The params must be UpdateFolderMoveParams, or the cast throws ClassCastException; the moved
     * folder ids go under "ids" and the destination under "folder".
     */
    CHANGE_MAIL_FOLDER_MOVE("folders/move") {
        @Override
        JSONObject toJson(Object params) throws JSONException {
            UpdateFolderMoveParams move = (UpdateFolderMoveParams) params;
            return new JSONObject().put("ids", new JSONArray(move.getFolderIds())).put("folder", move.getDestinationFolderId());
        }

        /**
         * Folders moved to Trash are emptied into it on the device too, as on the server: their
         * letters go to Trash, those of Trash itself are deleted.
         */
        @Override
        boolean onAccepted(Dao<MailMessage, String> dao, String login, Object params) throws SQLException {
            UpdateFolderMoveParams move = (UpdateFolderMoveParams) params;
            // Only a move into Trash changes stored letters; a move anywhere else returns false,
            // so no change is notified.
            if (move.getDestinationFolderId() != MailBoxFolder.trashFolderId()) {
                return false;
            }
            // One query fetches this login's letters in every moved folder; the login is bound
            // through a SelectArg as a query argument.
            for (MailMessage letter : dao.queryBuilder().where().eq("account", new SelectArg(login)).and().in("mFolder", move.getFolderIds()).query()) {
                // A letter already in Trash is deleted, and any other letter is moved to Trash.
                // Moving folder 5 together with Trash sends folder 5's letters to Trash and
                // deletes the letters that were in Trash.
                if (letter.getFolderId() == MailBoxFolder.trashFolderId()) {
                    dao.delete(letter);
                } else {
                    letter.setFolderId(MailBoxFolder.trashFolderId());
                    dao.update(letter);
                }
            }
            return true;
        }
    },
    CHANGE_MAIL_FOLDER_ARCHIVE("folders/archive") {
        @Override
        JSONObject toJson(Object params) throws JSONException {
            // Archive sends the same body as a move, so its params must also be
            // UpdateFolderMoveParams; it keeps the default onAccepted and leaves stored letters
            // alone.
            return CHANGE_MAIL_FOLDER_MOVE.toJson(params);
        }
    },
    CHANGE_MAIL_FOLDER_MARK("folders/mark") {
        @Override
        JSONObject toJson(Object params) throws JSONException {
            UpdateFolderMarkParams mark = (UpdateFolderMarkParams) params;
            return new JSONObject().put("ids", new JSONArray(mark.getFolderIds()))
                    .put("mark", mark.getMarkOperation().name().toLowerCase());
        }
    },
    /**
     * Constants that override neither method take their body from the params' SyncParams.toJson
     * and change no stored letters.
     */
    CHANGE_MAIL_META_THREAD("messages/meta_thread"),
    CHANGE_MAIL_SNOOZE("messages/snooze"),
    CHANGE_MAIL_TRANSACTION_CATEGORY("messages/category") {
        /**
         * The device's copy of the letter (with the filter, of each of the sender's letters of the
         * account) gets the category too.
         */
        @Override
        boolean onAccepted(Dao<MailMessage, String> dao, String login, Object params) throws SQLException {
            ChangeMailCategoryParams change = (ChangeMailCategoryParams) params;
            // When the letter is not stored on the device, nothing is updated and no change is
            // notified, though the server already accepted the action.
            MailMessage letter = dao.queryForId(change.getMessageId());
            if (letter == null) {
                return false;
            }
            // With the filter, every letter of this login whose from_full equals the found
            // letter's getFrom gets the category, the found letter included; without it, only the
            // found letter does.
            List<MailMessage> letters = change.isWithFilter()
                    ? dao.queryBuilder().where().eq("account", new SelectArg(login)).and().eq("from_full", new SelectArg(letter.getFrom())).query()
                    : Collections.singletonList(letter);
            for (MailMessage each : letters) {
                each.setTransactionCategory(change.getCategory());
                dao.update(each);
            }
            return true;
        }
    },
    DROP_MAIL_CATEGORY("senders/notifications"),
    KARMA_UNSUBSCRIBE("senders/unsubscribe");

    private final String method;

    SyncActionType(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    JSONObject toJson(Object params) throws JSONException {
        // The default body casts the params to SyncParams, so params of any other class throw
        // here.
        return ((SyncParams) params).toJson();
    }

    /**
     * What the device's letters of the account do once the server accepted an action of this type:
     * nothing but for a category or a folder moved to Trash; true when they changed.
     */
    boolean onAccepted(Dao<MailMessage, String> dao, String login, Object params) throws SQLException {
        return false;
    }

    public AddActionsFactory getAddActionsFactory() {
        return new AddActionsFactory(this);
    }

    /**
     * Makes the command that sends an action of this type for the context's account.
     */
    public static class AddActionsFactory {
        private final SyncActionType type;

        AddActionsFactory(SyncActionType type) {
            this.type = type;
        }

        public Command<?, ?> create(Context context, MailboxContext mailboxContext, Object params) {
            // The login and the folder state are read from the mailbox context when the command is
            // created, not when it is sent.
            return new SyncActionCommand(context, new SyncActionCommand.Params(
                    new AccountInfo(MailboxContextUtil.getLogin(mailboxContext), CommonDataManager.getInstance(context)),
                    MailboxContextUtil.getFolderState(mailboxContext), type, params));
        }
    }

    static class SyncActionCommand extends NetworkCommand<SyncActionCommand.Params, Void> {

        SyncActionCommand(Context context, Params params) {
            super(context, params);
        }

        @Override
        protected String getMethod() {
            return getParams().type.getMethod();
        }

        @Override
        protected JSONObject buildRequestBody() throws JSONException {
            return getParams().type.toJson(getParams().action);
        }

        @Override
        protected Void onResponseOk(JSONObject body) throws JSONException {
            try {
                // The stored letters change only after the server answered OK; the DAO comes from
                // the helper for the mail authority.
                Dao<MailMessage, String> dao = OrmContentProvider.getDataBaseHelper(getContext(), MailUriMapper.AUTHORITY).getDao(MailMessage.class);
                if (getParams().type.onAccepted(dao, getParams().getLogin(), getParams().action)) {
                    // Observers of the letters URI are told only when the type reports a change.
                    CommonDataManager.getInstance(getContext()).notifyResourceChanged(MailMessage.CONTENT_URI);
                }
            } catch (SQLException e) {
                // A database error leaves as a JSONException, the only checked exception this
                // method declares, with the SQL error in its message.
                throw new JSONException("The letters are not stored: " + e);
            }
            return null;
        }

        static class Params extends ServerCommandEmailParams {
            private final SyncActionType type;
            /**
             * The params object exactly as given to the factory, passed on to both toJson and
             * onAccepted.
             */
            private final Object action;

            Params(AccountInfo accountInfo, String requestFolderState, SyncActionType type, Object action) {
                super(accountInfo, requestFolderState);
                this.type = type;
                this.action = action;
            }
        }
    }
}
