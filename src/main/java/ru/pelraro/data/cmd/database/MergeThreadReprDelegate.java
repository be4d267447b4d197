/*
 * Merges the per-folder representations of one mail thread sent by the server into the local
 * representation table, with each row wrapped so the generic merger can match it by account,
 * thread and folder. Both sides are ordered by ascending folder id: the comparator for server
 * elements and the local query for stored rows. onStartMerge must run before updates, because it
 * records the folders where this thread has locally changed messages, and updateElement skips
 * those folders. Removing a representation also deletes the thread's messages in that folder and
 * drops it from the thread's in-memory list. Counters are merged field by field, and the local
 * change bitmask decides which server values win.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MergeThreadReprDelegate", logLevel = Level.D)
public class MergeThreadReprDelegate extends ContentMerger.ContentMergerDelegate<String, MergeThreadReprDelegate.RepresentationWrapper> {

    private static final Log LOG = Log.getLog(MergeThreadReprDelegate.class);

    /**
     * Orders wrappers by ascending folder id, for example folders 3 and 7 give -4, so the folder 3
     * entry sorts first; this matches the folder_id ascending order of the local queries.
     */
    private static final Comparator<RepresentationWrapper> FOLDER_ID_COMPARATOR = new Comparator<RepresentationWrapper>() {
        @Override
        public int compare(RepresentationWrapper lhs, RepresentationWrapper rhs) {
            return (int) (lhs.representation.getFolderId() - rhs.representation.getFolderId());
        }
    };

    private String account;
    private MailThread mailThread;
    private Dao<MailThreadRepresentation, Integer> representationsDao;
    private Dao<MailMessage, String> messagesDao;
    /**
     * Folder ids where this thread has messages with a nonzero changes column; filled by
     * onStartMerge and read by updateElement to leave those folders' representations untouched.
     */
    private Set<Long> excludedFolderIds = new HashSet<>();

    public MergeThreadReprDelegate(Dao<MailThreadRepresentation, Integer> representationsDao, Dao<MailMessage, String> messagesDao, String account,
                                   MailThread mailThread) {
        super(FOLDER_ID_COMPARATOR);
        this.representationsDao = representationsDao;
        this.account = account;
        this.mailThread = mailThread;
        this.messagesDao = messagesDao;
    }

    /**
     * Selects by the thread's generated id, the same key that addElement links through
     * setMailThread, so only this thread's rows are removed; on a SQL error it logs and reports 0.
     */
    private int deleteAllRepresentations() {
        try {
            QueryBuilder<MailThreadRepresentation, Integer> qb = representationsDao.queryBuilder();
            qb.where().eq("mail_thread", mailThread.getGeneratedId());
            return deleteRepresentations(qb.query());
        } catch (SQLException | org.sqlite.database.SQLException e) {
            LOG.e(e.getMessage(), e);
            return 0;
        }
    }

    /**
     * Adds up the per-representation message deletes, so the result counts messages, not
     * representations.
     */
    public static int deleteMessagesForRepresentations(
            Dao<MailMessage, ?> messagesDao,
            List<MailThreadRepresentation> representations
    ) throws SQLException {
        int deleted = 0;
        for (MailThreadRepresentation representation : representations) {
            deleted += deleteMessagesForRepresentation(messagesDao, representation);
        }
        return deleted;
    }

    public static int deleteMessagesForRepresentation(
            Dao<MailMessage, ?> messagesDao,
            MailThreadRepresentation representation
    ) throws SQLException {
        DeleteBuilder<MailMessage, ?> deleteBuilder = messagesDao.deleteBuilder();
        // Matches messages by the representation's thread id and folder id together, so messages
        // of the same thread in other folders stay.
        deleteBuilder.where().isNotNull("mail_thread_id").and()
                .eq("mail_thread_id", representation.getMailThreadId()).and()
                .eq("mFolder", representation.getFolderId());
        return deleteBuilder.delete();
    }

    /**
     * Order: representation rows first, then their messages, then the in-memory list, so
     * addToThread and hasUnsyncedFlagChanges see the current set afterwards. Only the
     * representation row count is returned. On an exception the stack trace is printed and the
     * count so far is returned: 0 if the first delete failed, otherwise the row count.
     */
    private int deleteRepresentations(List<MailThreadRepresentation> toDeleteRepresentations) {
        int result = 0;
        try {
            result = representationsDao.delete(toDeleteRepresentations);
            deleteMessagesForRepresentations(messagesDao, toDeleteRepresentations);
            mailThread.getMailThreadRepresentations().removeAll(toDeleteRepresentations);
        } catch (SQLException | org.sqlite.database.SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs after copyRepresentationFields, so display fields always take server values, while
     * counters do so only without pending local changes: bit 0 guards the unread count,
     * hasUnsyncedFlagChanges guards the flagged count, and bit 4 guards folder, last message id
     * and message count together.
     */
    private void mergeRepresentation(MailThreadRepresentation serverRepr, MailThreadRepresentation localRepr) {
        ChangesBitmask changesBM = new ChangesBitmask.Builder(localRepr.getLocalChangesBitmask()).build();
        if (!changesBM.isChanged(0)) {
            localRepr.setUnreadCount(serverRepr.getUnreadCount());
        }
        if (!hasUnsyncedFlagChanges(localRepr)) {
            localRepr.setFlaggedCount(serverRepr.getFlaggedCount());
        }
        if (!changesBM.isChanged(4)) {
            localRepr.setFolderId(serverRepr.getFolderId());
            localRepr.setLastMessageId(serverRepr.getLastMessageId());
            localRepr.setMessagesCount(serverRepr.getMessagesCount());
        }
    }

    private void addToThread(MailThreadRepresentation representation) {
        if (!mailThread.getMailThreadRepresentations().contains(representation)) {
            mailThread.getMailThreadRepresentations().add(representation);
        }
    }

    private void logOperation(String operation, MailThreadRepresentation mtr) {
        // Identity hash code rather than id, so two distinct objects for the same folder show
        // apart in the debug log.
        LOG.d(String.format("%s MTR@%x fldr:%d, msgs:%d", operation, System.identityHashCode(mtr), mtr.getFolderId(), mtr.getMessagesCount()));
    }

    private void copyRepresentationFields(MailThreadRepresentation serverRepr, MailThreadRepresentation localRepr) {
        localRepr.setSubject(serverRepr.getSubject());
        localRepr.setSnippet(serverRepr.getSnippet());
        localRepr.setDate(serverRepr.getDate());
        localRepr.setTo(serverRepr.getTo());
        localRepr.setFrom(serverRepr.getFrom());
        localRepr.setCC(serverRepr.getCC());
        localRepr.setBCC(serverRepr.getBCC());
        localRepr.setHasAttach(serverRepr.hasAttach());
        localRepr.setForwarded(serverRepr.isForwarded());
        localRepr.setReplied(serverRepr.isReplied());
        localRepr.setTransactionCategory(serverRepr.getTransactionCategory());
        localRepr.setNewsletter(serverRepr.isNewsletter());
        localRepr.setMaybePhishing(serverRepr.isMaybePhishing());
        localRepr.setBimiMessage(serverRepr.isBimiMessage());
        localRepr.setBimiImportantMessage(serverRepr.isBimiImportantMessage());
        localRepr.setOfficial(serverRepr.isOfficial());
        localRepr.setOfficialNewsletter(serverRepr.isOfficialNewsletter());
        localRepr.setMailPaymentsMeta(serverRepr.getMailPaymentsMeta());
    }

    @Override
    public void updateElement(RepresentationWrapper element, RepresentationWrapper updateTarget, int index) {
        MailThreadRepresentation representation = element.representation;
        try {
            if (!excludedFolderIds.contains(updateTarget.representation.getFolderId())) {
                copyRepresentationFields(representation, updateTarget.representation);
                mergeRepresentation(representation, updateTarget.representation);
                representationsDao.update(updateTarget.representation);

                // With a single message in the thread for this folder, that message's is_new and
                // is_flagged are set straight from the server representation. The server
                // representation must have its thread set, since the account name is read through
                // getMailThread.
                if (representation.getMessagesCount() == 1) {
                    UpdateBuilder<MailMessage, String> updateBuilder = messagesDao.updateBuilder();
                    updateBuilder.where().eq("_id", representation.getLastMessageId()).and().eq("account", representation.getMailThread().getAccountName());
                    updateBuilder.updateColumnValue("is_new", representation.isUnread());
                    updateBuilder.updateColumnValue("is_flagged", representation.isFlagged());
                    updateBuilder.update();
                }
            }
        } catch (SQLException | org.sqlite.database.SQLException e) {
            throw new IllegalStateException("Can't update element", e);
        }
    }

    @Override
    public int removeAfterChunk(RepresentationWrapper startEntry) {
        int removed = 0;
        try {
            if (startEntry != null) {
                QueryBuilder<MailThreadRepresentation, Integer> qb = representationsDao.queryBuilder();
                qb.orderBy("folder_id", true).where().
                        eq("mail_thread", mailThread.getGeneratedId()).and().
                        gt("folder_id", startEntry.representation.getFolderId());
                return deleteRepresentations(qb.query());
            }
            removed = deleteAllRepresentations();
        } catch (SQLException | org.sqlite.database.SQLException e) {
            LOG.e(e.getMessage(), e);
        }
        LOG.d(removed + " items removed after chunk");
        return removed;
    }

    @Override
    public int removeBeforeChunk(RepresentationWrapper endEntry) {
        int removed = 0;
        try {
            if (endEntry != null) {
                QueryBuilder<MailThreadRepresentation, Integer> qb = representationsDao.queryBuilder();
                qb.orderBy("folder_id", true).where().eq("mail_thread",
                        mailThread.getGeneratedId()).and().lt("folder_id", endEntry.representation.getFolderId());
                return deleteRepresentations(qb.query());
            }
            removed = deleteAllRepresentations();
        } catch (SQLException | org.sqlite.database.SQLException e) {
            LOG.e(e.getMessage(), e);
        }
        LOG.d(removed + " items removed before chunk");
        return removed;
    }

    @Override
    public ContentMerger.Range getRange() {
        return ContentMerger.Range.ENTITY;
    }

    @Override
    public long getCount() {
        try {
            // Counts only stored rows for this thread's generated id; any SQL error yields 0.
            return representationsDao.queryBuilder().where().eq("mail_thread", mailThread.getGeneratedId()).countOf();
        } catch (SQLException | org.sqlite.database.SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void deleteElements(List<RepresentationWrapper> deleteTargets, int index) {
        List<MailThreadRepresentation> list = new ArrayList<>();

        for (RepresentationWrapper wrapper : deleteTargets) {
            list.add(wrapper.representation);
            logOperation("Deleting", wrapper.representation);
        }

        deleteRepresentations(list);
    }

    @Override
    public void onStartMerge(List<RepresentationWrapper> elements) {
        super.onStartMerge(elements);
        try {
            // Groups by mFolder to get each changed folder once. Note this filters on
            // mailThread.getId(), while representation queries use getGeneratedId(). Raw results
            // come back as strings, hence the Long.parseLong below.
            GenericRawResults<String[]> intRawResults = messagesDao.queryBuilder().groupBy("mFolder").selectColumns("mFolder").where().
                    ne("changes", 0).and().
                    eq("account", account).and().
                    eq("mail_thread_id", mailThread.getId()).queryRaw();
            try {
                for (String[] res : intRawResults) {
                    excludedFolderIds.add(Long.parseLong(res[0]));
                }
            } finally {
                try {
                    // Closed in finally so the cursor is released even if parsing a folder id
                    // throws.
                    intRawResults.close();
                } catch (IOException e) {
                    LOG.e("Error while closing result iterator", e);
                }
            }
            if (!excludedFolderIds.isEmpty()) {
                LOG.d(String.format("Representations of thread %s in folders %s will not be merged",
                        mailThread, excludedFolderIds));
            } else {
                LOG.d(String.format("Representations of thread %s will be merged with no exceptions",
                        mailThread));
            }
        } catch (java.sql.SQLException e) {
            LOG.e("Cannot select affected folder ids", e);
        }
    }

    @Override
    public List<RepresentationWrapper> getLocalElements(RepresentationWrapper startEntry, RepresentationWrapper endEntry, List<RepresentationWrapper> elementsFromServer) {
        try {
            PreparedQuery<MailThreadRepresentation> query = representationsDao.queryBuilder()
                    .orderBy("folder_id", true)
                    .where()
                    .eq("mail_thread", mailThread.getGeneratedId()).prepare();
            List<MailThreadRepresentation> items = representationsDao.query(query);
            List<RepresentationWrapper> res = new ArrayList<>();
            for (MailThreadRepresentation item : items) {
                res.add(new RepresentationWrapper(item));
            }
            return res;
        } catch (SQLException | org.sqlite.database.SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * An outlaw-folder representation is judged by its own bitmask only. Any other is judged by
     * the OR of the bitmasks of all non-outlaw representations of its thread. So a flag change
     * pending in one regular folder keeps the server flagged count from overwriting any regular
     * folder of the thread.
     */
    boolean hasUnsyncedFlagChanges(MailThreadRepresentation localRepr) {
        List<MailThreadRepresentation> list = new ArrayList<>();
        if (localRepr.isOutlawFolder()) {
            list.add(localRepr);
        } else {
            list.addAll(localRepr.getMailThread().getMailThreadRepresentations());
        }
        int mask = 0;
        for (MailThreadRepresentation representation : list) {
            if (representation.isOutlawFolder() && representation != localRepr) {
                continue;
            }
            mask |= representation.getLocalChangesBitmask();
        }
        ChangesBitmask changesBM = new ChangesBitmask.Builder(mask).build();
        return changesBM.isChanged(1);
    }

    @Override
    public void addElement(RepresentationWrapper element, int index) {
        super.addElement(element, index);
        element.representation.setMailThread(mailThread);
        addToThread(element.representation);
        try {
            logOperation("Adding", element.representation);
            representationsDao.createOrUpdate(element.representation);
        } catch (SQLException | org.sqlite.database.SQLException e) {
            throw new IllegalStateException("Can't add element ", e);
        }
    }

    static class RepresentationWrapper implements Identifier<String> {
        private MailThreadRepresentation representation;

        RepresentationWrapper(MailThreadRepresentation repr) {
            this.representation = repr;
        }

        @Override
        public String getId() {
            // Joins account name, thread id and folder id with underscores, for example account
            // "a", thread "t1" and folder 5 give "a_t1_5"; the thread must be set or this throws.
            return representation.getMailThread().getAccountName() + "_" + representation.getMailThread().getId() + "_" + representation.getFolderId();
        }

        @Override
        public void setId(String s) {
            // Do nothing
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            RepresentationWrapper wrapper = (RepresentationWrapper) o;

            return representation != null ? representation.equals(wrapper.representation) : wrapper.representation == null;
        }

        @Override
        public int hashCode() {
            return representation != null ? representation.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "RepresentationWrapper{" +
                    "item=" + representation +
                    '}';
        }
    }

}
