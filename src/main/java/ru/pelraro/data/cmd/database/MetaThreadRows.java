package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.annotation.Nullable;

import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.metathreads.SyncLocalMetaThreadOptionCommand;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MetaThreadCategory;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

/**
 * Keeps the inbox row of an account's meta folder as the letters cached in the folder have it: with
 * letters, one row (unread while one of them is, with the server's newest letter id), the folder's
 * threads as their representations, and the row's last letter, domains and senders written by
 * MetaThreadUpdater; with none, no row.
 */
public class MetaThreadRows extends MetaThreadUpdater.DaoProviderWithoutUndo {

    private final Context context;
    private final String account;

    public MetaThreadRows(Context context, String account) {
        this.context = context.getApplicationContext();
        this.account = account;
    }

    /**
     * The inbox's meta folders (of the categories on for the account) while the account groups
     * its letters in meta threads; none for other folders or with meta threads off.
     */
    public static List<Long> metaFolders(Context context, @Nullable MailboxProfile profile, long folderId) {
        List<Long> folders = new ArrayList<>();
        if (folderId == ContextualMailBoxFolder.INBOX && ThreadPreferenceActivity.isMetaThreadsEnabled(context, profile)) {
            for (MetaThreadCategory category : MetaThreadCategory.values()) {
                if (SyncLocalMetaThreadOptionCommand.isCategoryEnabled(context, profile.getLogin(), category)) {
                    folders.add(category.getCategoryInfo().getFolderId());
                }
            }
        }
        return folders;
    }

    @Override
    public <T> Dao<T, Integer> getDao(Class<T> type) {
        try {
            return OrmContentProvider.getDataBaseHelper(context, MailUriMapper.AUTHORITY).getDao(type);
        } catch (SQLException e) {
            throw new IllegalStateException("No dao for " + type, e);
        }
    }

    public void update(long folderId, @Nullable String serverLastMessageId) throws SQLException {
        List<MailMessage> letters = getDao(MailMessage.class).queryBuilder().orderBy("date", true)
                .where().eq("account", account).and().eq("mFolder", folderId).query();
        MetaThread row = getDao(MetaThread.class).queryBuilder().where().eq("account", account).and().eq("folder_id", folderId).queryForFirst();
        writeRepresentations(folderId, letters);
        if (letters.isEmpty()) {
            if (row != null) {
                getDao(MetaThread.class).delete(row);
            }
            return;
        }
        boolean unread = false;
        for (MailMessage letter : letters) {
            unread |= letter.isUnread();
        }
        // The row keeps its id (a selected row stays selected).
        if (row == null) {
            row = new MetaThread(account, folderId, serverLastMessageId, unread);
            getDao(MetaThread.class).create(row);
        } else {
            UpdateBuilder<MetaThread, Integer> change = getDao(MetaThread.class).updateBuilder();
            change.updateColumnValue("unread", unread).updateColumnValue("server_last_message_id", new SelectArg(serverLastMessageId))
                    .where().idEq(row.getId());
            change.update();
        }
        new MetaThreadUpdater(this, account, folderId, context).updateAll();
        // The updater writes through update statements, past the row the DAO's object cache keeps.
        getDao(MetaThread.class).refresh(row);
    }

    /**
     * Rewrites the folder's row from its cached letters after they changed on the device (read,
     * moved, deleted), keeping the server's last letter id.
     */
    public void update(long folderId) throws SQLException {
        MetaThread row = getDao(MetaThread.class).queryBuilder().where().eq("account", account).and().eq("folder_id", folderId).queryForFirst();
        update(folderId, row != null ? row.getServerLastMessageId() : null);
    }

    /**
     * The ids of the account's letters cached in the meta folder.
     */
    public List<String> letterIds(long folderId) {
        List<String> ids = new ArrayList<>();
        try {
            for (MailMessage letter : getDao(MailMessage.class).queryBuilder()
                    .where().eq("account", account).and().eq("mFolder", folderId).query()) {
                ids.add(letter.getId());
            }
        } catch (SQLException e) {
            throw new IllegalStateException("No letters of " + folderId, e);
        }
        return ids;
    }

    /**
     * One representation for each thread of the folder's letters (given oldest first), in the
     * place of the ones written before.
     */
    private void writeRepresentations(long folderId, List<MailMessage> letters) throws SQLException {
        Dao<MailThread, Integer> threads = getDao(MailThread.class);
        Dao<MailThreadRepresentation, Integer> representations = getDao(MailThreadRepresentation.class);
        QueryBuilder<MailThread, Integer> ofAccount = threads.queryBuilder();
        ofAccount.selectColumns("id").where().eq("account", account);
        DeleteBuilder<MailThreadRepresentation, Integer> old = representations.deleteBuilder();
        old.where().eq("folder_id", folderId).and().in("mail_thread", ofAccount);
        old.delete();
        Map<String, MailThreadRepresentation> byThread = new LinkedHashMap<>();
        for (MailMessage letter : letters) {
            String threadId = letter.getMailThreadId() == null || letter.getMailThreadId().isEmpty()
                    ? letter.getId() : letter.getMailThreadId();
            MailThreadRepresentation representation = byThread.get(threadId);
            if (representation == null) {
                representation = new MailThreadRepresentation();
                representation.setMailThread(findOrCreate(threads, threadId));
                representation.setFolderId(folderId);
                byThread.put(threadId, representation);
            }
            representation.setMessagesCount(representation.getMessagesCount() + 1);
            representation.setUnreadCount(representation.getUnreadCount() + (letter.isUnread() ? 1 : 0));
            representation.setLastMessageId(letter.getId());
            representation.setFrom(letter.getFrom());
            representation.setSubject(letter.getSubject());
            representation.setSnippet(letter.getSnippet());
            representation.setDate(letter.getDate());
        }
        for (MailThreadRepresentation representation : byThread.values()) {
            representations.create(representation);
        }
    }

    private MailThread findOrCreate(Dao<MailThread, Integer> threads, String threadId) throws SQLException {
        MailThread thread = threads.queryBuilder().where().eq("thread_id", threadId).and().eq("account", account).queryForFirst();
        if (thread == null) {
            thread = new MailThread(threadId, account);
            threads.create(thread);
        }
        return thread;
    }
}
