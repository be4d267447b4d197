package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailEntityReference;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.ContentMerger;

/**
 * Merges letters loaded from the server into the stored ones of a container (a folder, a thread:
 * its id is of type ID) in one transaction; the subclass gives the merger delegate that knows the
 * container. The response holds the letters and a Result.
 */
public abstract class MergeMailItems<ID> extends DatabaseCommandBase<MergeMailItems.Params<ID>, MailMessage, Integer> {

    public MergeMailItems(Context context, Params<ID> params) {
        super(context, MailMessage.class, params);
    }

    protected abstract ContentMerger.ContentMergerDelegate<String, MailMessage> createMergerDelegate(Dao<MailMessage, Integer> dao);

    protected Dao<MailMessageContent, Integer> getMessageContentDao() {
        return getDao(MailMessageContent.class);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessage, Integer> request(final Dao<MailMessage, Integer> dao) throws SQLException {
        final List<MailMessage> items = getParams().getItems();
        TransactionManager.callInTransaction(dao.getConnectionSource(), () -> {
            new ContentMerger<>(createMergerDelegate(dao)).merge(items);
            return null;
        });
        return new AsyncDbHandler.CommonResponse<>(items, items.size(), new Result(true, null, false, null));
    }

    /**
     * The letters of one loaded page, their account and the id of their container.
     */
    public static class Params<ID> {
        private final List<MailMessage> items;
        private final String account;
        private final ID containerId;

        public Params(List<MailMessage> items, String account, ID containerId) {
            this.items = items;
            this.account = account;
            this.containerId = containerId;
        }

        public List<MailMessage> getItems() {
            return items;
        }

        public String getAccount() {
            return account;
        }

        public ID getContainerId() {
            return containerId;
        }
    }

    /**
     * The outcome of a merge: whether the stored list changed, the id of the newest letter when
     * known, whether the stored list ends with the page, and the list references merged (when the
     * merge was of references).
     */
    public static class Result {
        private final boolean changed;
        private final String newestId;
        private final boolean listEnd;
        private final List<MailEntityReference> mergedReferences;

        public Result(boolean changed, @Nullable String newestId, boolean listEnd,
                      @Nullable List<MailEntityReference> mergedReferences) {
            this.changed = changed;
            this.newestId = newestId;
            this.listEnd = listEnd;
            this.mergedReferences = mergedReferences;
        }
    }
}
