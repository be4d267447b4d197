package ru.pelraro.data.cmd.database;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.ContentMerger;

/**
 * The storage side of a merge of letters: the stored letters of the container (buildWhere) are
 * updated from the server's, new ones are added, and stored letters of the page's date range that
 * the server no longer lists are deleted with their contents. An SQL error is thrown as
 * IllegalStateException (the command reports it).
 */
public abstract class MailsMergerDelegate extends ContentMerger.ContentMergerDelegate<String, MailMessage> {

    private final Dao<MailMessage, Integer> mailDao;
    private final Dao<MailMessageContent, Integer> messageContentsDao;
    private final Dao<MailThreadRepresentation, Integer> representationDao;
    private final Dao<MailThread, Integer> mailThreadDao;
    private final String account;
    @Nullable
    private final Long folderId;
    @Nullable
    private final ContentMerger.Range range;

    /**
     * folderId, when given, is set on added letters; range defaults to CHUNK.
     */
    public MailsMergerDelegate(Dao<MailMessage, Integer> mailDao, Dao<MailMessageContent, Integer> messageContentsDao,
                               Dao<MailThreadRepresentation, Integer> representationDao, Dao<MailThread, Integer> mailThreadDao,
                               String account, @Nullable Long folderId, @Nullable ContentMerger.Range range) {
        this.mailDao = mailDao;
        this.messageContentsDao = messageContentsDao;
        this.representationDao = representationDao;
        this.mailThreadDao = mailThreadDao;
        this.account = account;
        this.folderId = folderId;
        this.range = range;
    }

    /**
     * The stored letters of the container.
     */
    abstract Where<MailMessage, Integer> buildWhere() throws SQLException;

    Dao<MailMessage, Integer> getMailDao() {
        return mailDao;
    }

    private List<MailMessage> stored() {
        try {
            return buildWhere().query();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The stored letters listed by the server, and the ones dated within the page.
     */
    @Override
    public List<MailMessage> getLocalElements(MailMessage startEntry, MailMessage endEntry, List<MailMessage> elementsFromServer) {
        Set<String> ids = new HashSet<>();
        for (MailMessage element : elementsFromServer) {
            ids.add(element.getId());
        }
        long newest = Math.max(startEntry.getDate(), endEntry.getDate());
        long oldest = Math.min(startEntry.getDate(), endEntry.getDate());
        List<MailMessage> local = new ArrayList<>();
        for (MailMessage message : stored()) {
            if (ids.contains(message.getId()) || (message.getDate() >= oldest && message.getDate() <= newest)) {
                local.add(message);
            }
        }
        return local;
    }

    /**
     * Writes the server's letter (element) over the stored one (updateTarget).
     */
    @Override
    public void updateElement(MailMessage element, MailMessage updateTarget, int index) {
        updateTarget.mapFrom(element, updateTarget);
        try {
            mailDao.update(updateTarget);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void addElement(MailMessage element, int index) {
        if (element.getAccountName() == null) {
            element.setAccountName(account);
        }
        if (folderId != null) {
            element.setFolderId(folderId);
        }
        try {
            mailDao.createOrUpdate(element);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void deleteElements(List<MailMessage> deleteTargets, int index) {
        if (deleteTargets.isEmpty()) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (MailMessage message : deleteTargets) {
            ids.add(message.getId());
        }
        try {
            DeleteBuilder<MailMessageContent, Integer> contents = messageContentsDao.deleteBuilder();
            contents.where().eq("account", account).and().in("id", ids);
            contents.delete();
            mailDao.delete(deleteTargets);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Deletes the stored letters older than the page's last one (startEntry).
     */
    @Override
    public int removeAfterChunk(MailMessage startEntry) {
        List<MailMessage> older = new ArrayList<>();
        for (MailMessage message : stored()) {
            if (message.getDate() < startEntry.getDate()) {
                older.add(message);
            }
        }
        deleteElements(older, 0);
        return older.size();
    }

    /**
     * Deletes the stored letters newer than the page's first one (endEntry).
     */
    @Override
    public int removeBeforeChunk(MailMessage endEntry) {
        List<MailMessage> newer = new ArrayList<>();
        for (MailMessage message : stored()) {
            if (message.getDate() > endEntry.getDate()) {
                newer.add(message);
            }
        }
        deleteElements(newer, 0);
        return newer.size();
    }

    @Override
    public ContentMerger.Range getRange() {
        return range != null ? range : ContentMerger.Range.CHUNK;
    }

    @Override
    public long getCount() {
        try {
            return buildWhere().countOf();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
