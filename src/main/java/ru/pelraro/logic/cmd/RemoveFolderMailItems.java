/*
 * Clears a folder in two steps: a server request, then the deletion of the folder's stored
 * letters. Both run as commands of one group. Only the server command is added in the constructor.
 * The group's onExecuteCommand watches for it to end with an OK status, and only then adds the
 * local deletion, so stored letters are never removed when the server call fails. The class passed
 * to the parent names the command whose status the group reports.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Deletes all letters of a folder on the server (method folders/clear), then the stored ones. The
 * group reports the status of the server request.
 */
public class RemoveFolderMailItems extends DependentStatusCmd {

    private final Context context;
    private final String login;
    /**
     * Id of the folder both to clear on the server and to filter the local deletion by.
     */
    private final long folderId;

    public RemoveFolderMailItems(Context context, MailboxContext mailboxContext, long folderId) {
        // ClearFolderCommand.class names the command whose status the group reports, so a local
        // deletion does not change the group's result.
        super(context, ClearFolderCommand.class, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        this.context = context.getApplicationContext();
        this.login = MailboxContextUtil.getLogin(mailboxContext);
        this.folderId = folderId;
        addCommand(new ClearFolderCommand(context, new ServerCommandEmailParams(
                new AccountInfo(login, CommonDataManager.getInstance(context)), MailboxContextUtil.getFolderState(mailboxContext)), folderId));
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);
        // The local deletion is queued only after the server confirms. On an error or any other
        // command, nothing more is added.
        if (command instanceof ClearFolderCommand && NetworkCommand.statusOK(result)) {
            addCommand(new DeleteStoredMails(context, login, folderId));
        }
        return result;
    }

    /**
     * Network step: sends only the folder id to folders/clear and has no result beyond its status.
     */
    static class ClearFolderCommand extends NetworkCommand<ServerCommandEmailParams, Void> {
        private final long folderId;

        ClearFolderCommand(Context context, ServerCommandEmailParams params, long folderId) {
            super(context, params);
            this.folderId = folderId;
        }

        @Override
        protected String getMethod() {
            return "folders/clear";
        }

        @Override
        protected JSONObject buildRequestBody() throws JSONException {
            // The body is built from scratch rather than from the parent's body, so it carries the
            // folder id alone.
            return new JSONObject().put("id", folderId);
        }

        @Override
        protected Void onResponseOk(JSONObject body) {
            return null;
        }
    }

    /**
     * Database step: deletes the stored letters whose folder and account match. The folder id
     * travels as the command's parameters.
     */
    static class DeleteStoredMails extends DatabaseCommandBase<Long, MailMessage, String> {
        private final String login;

        DeleteStoredMails(Context context, String login, long folderId) {
            super(context, MailMessage.class, folderId);
            this.login = login;
        }

        @Override
        protected AsyncDbHandler.CommonResponse<MailMessage, String> request(Dao<MailMessage, String> dao) throws SQLException {
            DeleteBuilder<MailMessage, String> delete = dao.deleteBuilder();
            // The account filter keeps letters of other accounts stored under the same folder id.
            delete.where().eq("mFolder", getParams()).and().eq("account", login);
            // The response carries the number of rows deleted.
            return new AsyncDbHandler.CommonResponse<>(delete.delete());
        }
    }
}
