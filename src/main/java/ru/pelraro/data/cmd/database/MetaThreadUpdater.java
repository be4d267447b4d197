/*
 * Refreshes the per-folder summary rows in meta_threads after messages or thread representations
 * change. Callers first record affected items with addMessage or addRepresentation, which collect
 * last message ids per folder; updateAll then updates the destination folder and every recorded
 * folder. For each folder that already has a summary row, the local last message id and the recent
 * domains and senders are recomputed from the newest stored items. For recorded folders, a server
 * last message id that appears among the collected ids is prefixed with '-'. DaoProvider supplies
 * the DAOs and a deleteRows hook that receives the row query before each update.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.util.LongSparseArray;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.JsonUtils;
import ru.pelraro.utils.StringEscapeUtils;

@LogConfig(logTag = "MetaThreadUpdater")
public class MetaThreadUpdater {

    private static final Log LOG = Log.getLog(MetaThreadUpdater.class);

    /**
     * Keyed by folder id; lists may hold duplicates, and only the keys and contains checks are
     * used.
     */
    private final LongSparseArray<List<String>> lastMessageIdsByFolder = new LongSparseArray<>();
    private final DaoProvider daoProvider;
    private final String account;
    private final long dstFolder;
    private final Context context;

    public MetaThreadUpdater(DaoProvider daoProvider, String account, long dstFolder, Context context) {
        this.daoProvider = daoProvider;
        this.account = account;
        this.dstFolder = dstFolder;
        this.context = context;
    }

    /**
     * Creates the folder's list on first use, so later reads for recorded folders never get null.
     */
    private List<String> getLastMessageIds(long folderId) {
        if (lastMessageIdsByFolder.get(folderId) == null) {
            lastMessageIdsByFolder.put(folderId, new ArrayList<String>());
        }
        return lastMessageIdsByFolder.get(folderId);
    }

    @Nullable
    private String findLastMessageId(long folderId) throws SQLException {
        MailMessage lastMessage = messagesQuery(folderId).queryForFirst();
        return lastMessage != null ? lastMessage.getMailMessageId() : null;
    }

    @Nullable
    private String findLastRepresentationMessageId(long folderId) throws SQLException {
        MailThreadRepresentation rpr = representationsQuery(folderId).queryForFirst();
        return rpr != null ? rpr.getMailMessageId() : null;
    }

    /**
     * Prefers a plain message id, then a representation's message id, and returns an empty string
     * instead of null when neither exists.
     */
    private String resolveLastMessageId(long folderId) throws SQLException {
        String result = findLastMessageId(folderId);
        if (result == null) {
            result = findLastRepresentationMessageId(folderId);
        }
        return result == null ? "" : result;
    }

    private <T> QueryBuilder<T, Integer> queryBuilderFor(Class<T> type) {
        return daoProvider.getDao(type).queryBuilder();
    }

    private <T> UpdateBuilder<T, Integer> updateBuilderFor(Class<T> type) {
        return daoProvider.getDao(type).updateBuilder();
    }

    private boolean containsServerLastMessageId(long folderId, MetaThread metaThread) {
        // The folder must already be a key, since get returns null for unrecorded folders;
        // updateAll only passes recorded keys.
        return lastMessageIdsByFolder.get(folderId).contains(metaThread.getServerLastMessageId());
    }

    private String serverLastMessageIdExpression() {
        // SQL concatenation of '-' and the column's current value, so "123" becomes "-123" in the
        // update itself without reading the value first.
        return String.format("'-' || `%s`", "server_last_message_id");
    }

    private interface Updater {
        void update(MetaThread metaThread, UpdateBuilder<MetaThread, Integer> builder) throws SQLException;
    }

    /**
     * Nothing happens when the account has no summary row for the folder. The same account and
     * folder filter is applied to the query handed to deleteRows and to the update, so both touch
     * the same rows.
     */
    private void updateThread(long folderId, Updater updater) throws SQLException {
        QueryBuilder<MetaThread, Integer> threadsBuilder = queryBuilderFor(MetaThread.class);
        filterByFolder(threadsBuilder, folderId);
        MetaThread metaThread = threadsBuilder.queryForFirst();
        if (metaThread != null) {
            daoProvider.deleteRows("meta_threads", MetaThread.class, threadsBuilder);
            UpdateBuilder<MetaThread, Integer> threadUpdateBuilder = updateBuilderFor(MetaThread.class);
            filterByFolder(threadUpdateBuilder, folderId);
            updater.update(metaThread, threadUpdateBuilder);
            threadUpdateBuilder.update();
        }
    }

    private void filterByFolder(StatementBuilder<MetaThread, Integer> statementBuilder, long folderId) throws SQLException {
        statementBuilder.where().eq("account", account).and().eq("folder_id", folderId);
    }

    private QueryBuilder<MailMessage, Integer> messagesQuery(long folderId) throws SQLException {
        QueryBuilder<MailMessage, Integer> qb = queryBuilderFor(MailMessage.class);
        qb.orderBy("_id", false).where().eq("account", account).and().eq("mFolder", folderId);
        return qb;
    }

    private QueryBuilder<MailThreadRepresentation, Integer> representationsQuery(long folderId) throws SQLException {
        // Subquery of the ids of this account's threads, used with IN so only this account's
        // representations match.
        QueryBuilder<MailThread, Integer> builder = daoProvider.getDao(MailThread.class).queryBuilder();
        builder.selectColumns("id").where().eq("account", account);

        QueryBuilder<MailThreadRepresentation, Integer> representationBuilder = daoProvider.getDao(MailThreadRepresentation.class).queryBuilder();

        representationBuilder.orderBy("last", false).where().eq("folder_id", folderId).and().in("mail_thread", builder);
        return representationBuilder;
    }

    private void updateFolder(final long folderId) throws SQLException {
        updateThread(folderId, new Updater() {
            @Override
            public void update(MetaThread metaThread, UpdateBuilder<MetaThread, Integer> builder) throws SQLException {
                builder.updateColumnValue("local_last_message_id", resolveLastMessageId(folderId));
                updateDomainsAndSenders(builder, metaThread);
                if (containsServerLastMessageId(folderId, metaThread)) {
                    builder.updateColumnExpression("server_last_message_id", serverLastMessageIdExpression());
                }
            }
        });
    }

    /**
     * Unlike updateFolder, this never touches server_last_message_id, because the destination
     * folder need not have collected ids.
     */
    private void updateDstFolder() throws SQLException {
        updateThread(dstFolder, new Updater() {
            @Override
            public void update(MetaThread metaThread, UpdateBuilder<MetaThread, Integer> builder) throws SQLException {
                builder.updateColumnValue("local_last_message_id", resolveLastMessageId(dstFolder));
                updateDomainsAndSenders(builder, metaThread);
            }
        });
    }

    private void updateDomainsAndSenders(UpdateBuilder<MetaThread, Integer> builder, MetaThread metaThread) throws SQLException {
        LastDomainsConfigurator configurator = new LastDomainsConfigurator();
        CloseableIterator iter;
        // Whether threads are enabled for the row's account picks the source: representations when
        // on, plain messages when off.
        if (ThreadPreferenceActivity.isThreadsEnabled(context, metaThread.getAccount())) {
            iter = representationsQuery(metaThread.getFolderId()).iterator();
        } else {
            iter = messagesQuery(metaThread.getFolderId()).iterator();
        }
        configurator.collect(iter);
        try {
            iter.close();
        } catch (IOException e) {
            LOG.e("Error while closing result iterator", e);
        }

        // Domains and senders are only written when at least one domain was found, so an empty
        // folder keeps its previous values.
        if (configurator.getDomains().size() > 0) {
            builder.updateColumnValue("last_domains", StringEscapeUtils.escape(JsonUtils.toJson(configurator.getDomains())));
            builder.updateColumnValue("last_senders",
                    StringEscapeUtils.escape(MetaThread.serializeLastSenders(configurator.getSenders())));
        }
    }

    public void addMessage(MailMessage message) {
        // Records the message's own id for its folder.
        getLastMessageIds(message.getFolderId()).add(message.getMailMessageId());
    }

    public void addRepresentation(MailThreadRepresentation representation) {
        // Records the representation's last message id, not its own message id, for its folder.
        getLastMessageIds(representation.getFolderId()).add(representation.getLastMessageId());
    }

    public void updateAll() throws SQLException {
        // The destination folder goes first. If it was also recorded, it is updated again in the
        // loop, and that second pass also applies the server id check.
        updateDstFolder();
        for (int i = 0; i < lastMessageIdsByFolder.size(); i++) {
            updateFolder(lastMessageIdsByFolder.keyAt(i));
        }
    }

    public interface DaoProvider {
        <T> Dao<T, Integer> getDao(Class<T> type);

        <V> void deleteRows(String tableName, Class<V> type, QueryBuilder<V, ?> deletesQueryBuilder) throws SQLException;
    }

    /**
     * deleteRows does nothing here, so updates run with no prior hook; subclasses still supply
     * getDao.
     */
    public abstract static class DaoProviderWithoutUndo implements DaoProvider {
        @Override
        public <V> void deleteRows(String tableName, Class<V> type, QueryBuilder<V, ?> deletesQueryBuilder) throws SQLException {
            // do nothing
        }
    }
}
