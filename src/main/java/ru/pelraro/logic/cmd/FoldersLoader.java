package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the folder list of the context's account from the server (method folders) and stores it
 * in place of the account's stored folders; the inbox's unread count becomes the account's (the
 * widgets show it). The group reports the status of the server request.
 */
public class FoldersLoader extends DependentStatusCmd {

    private final Context context;
    private final String login;

    public FoldersLoader(Context context, MailboxContext mailboxContext) {
        super(context, FolderListCommand.class, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        this.context = context.getApplicationContext();
        this.login = MailboxContextUtil.getLogin(mailboxContext);
        addCommand(new FolderListCommand(context, new ServerCommandEmailParams(
                new AccountInfo(login, CommonDataManager.getInstance(context)), MailboxContextUtil.getFolderState(mailboxContext))));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);
        if (command instanceof FolderListCommand && NetworkCommand.statusOK(result)) {
            List<MailBoxFolder> folders = ((CommandStatus.OK<List<MailBoxFolder>>) result).getData();
            addCommand(new SaveFolders(context, login, folders));
            for (MailBoxFolder folder : folders) {
                if (folder.getId() == 0L) {
                    CommonDataManager.getInstance(context).setUnreadCount(context, login, folder.getUnreadCount());
                }
            }
        }
        return result;
    }

    /**
     * The folder list of the account: id, name, unread count, whether it is protected, whether it
     * is a system folder and its parent (-1 for none).
     */
    static class FolderListCommand extends NetworkCommand<ServerCommandEmailParams, List<MailBoxFolder>> {

        FolderListCommand(Context context, ServerCommandEmailParams params) {
            super(context, params);
        }

        @Override
        protected String getMethod() {
            return "folders";
        }

        @Override
        protected List<MailBoxFolder> onResponseOk(JSONObject body) throws JSONException {
            List<MailBoxFolder> folders = new ArrayList<>();
            JSONArray array = body.optJSONArray("folders");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                MailBoxFolder folder = new MailBoxFolder();
                folder.setId(item.getLong("id"));
                folder.setName(item.optString("name"));
                folder.setAccountName(getParams().getLogin());
                folder.setUnreadCount(item.optInt("unread"));
                folder.setAccessType(item.optInt("access_type"));
                folder.setSystem(item.optBoolean("system"));
                folder.setParentId(item.optLong("parent_id", -1));
                folder.setIndex(i);
                folders.add(folder);
            }
            return folders;
        }
    }

    /**
     * Replaces the stored folders of the account; a folder new to the account gets its push
     * filter, on until the user mutes the folder.
     */
    static class SaveFolders extends DatabaseCommandBase<List<MailBoxFolder>, MailBoxFolder, Long> {
        private final String login;

        SaveFolders(Context context, String login, List<MailBoxFolder> folders) {
            super(context, MailBoxFolder.class, folders);
            this.login = login;
        }

        @Override
        protected AsyncDbHandler.CommonResponse<MailBoxFolder, Long> request(Dao<MailBoxFolder, Long> dao) throws SQLException {
            // Deleted one by one, so the caches of the stored objects drop them too.
            dao.delete(dao.queryForEq("account", login));
            Dao<PushFilterEntity, Long> pushFilters = getDao(PushFilterEntity.class);
            for (MailBoxFolder folder : getParams()) {
                dao.create(folder);
                if (pushFilters.queryBuilder().where().eq("account", login).and().eq("folder_id", folder.getId()).countOf() == 0) {
                    pushFilters.create(new PushFilterEntity(login, folder.getId()));
                }
            }
            CommonDataManager.getInstance(getContext()).notifyResourceChangedAsync(PushFilterEntity.CONTENT_URI);
            return new AsyncDbHandler.CommonResponse<>(getParams());
        }
    }
}
