/*
 * Reads the folder's stored references in position order and splices the page in. It then deletes
 * all of the folder's rows and writes the new list back, all in one transaction, so a failure
 * rolls back to the old order. References are matched by entity type and id, not by row id, so a
 * page entry takes the place of the stored one for the same entity. request then narrows the saved
 * rows to the page's entities for getMergedReferences, while the response carries the whole
 * rewritten list.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MailEntityReference;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailListItem;

/**
 * Merges a loaded page of a folder's list into the stored order of the folder. The first page
 * goes to the front (and, when it holds the whole list, is all that stays); a later page follows
 * the rows stored already. Positions are renumbered from 0. mergedReferences holds the page as
 * stored.
 */
public class MergeMailEntityReference extends DatabaseCommandBase<MergeMailEntityReference.Params, MailEntityReference, Integer> {

    /**
     * Volatile, so a thread reading after request sees the list it set last. It is empty until
     * request has run.
     */
    private volatile List<MailEntityReference> mergedReferences = Collections.emptyList();

    public MergeMailEntityReference(Context context, Params params) {
        super(context, MailEntityReference.class, params);
    }

    public List<MailEntityReference> getMergedReferences() {
        return mergedReferences;
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailEntityReference, Integer> request(final Dao<MailEntityReference, Integer> dao)
            throws SQLException {
        final Params params = getParams();
        // merge returns the rows it created. The transaction spans the query, the delete and every
        // insert.
        List<MailEntityReference> ordered = TransactionManager.callInTransaction(dao.getConnectionSource(),
                () -> merge(dao, params));
        // The saved rows are new objects, so the page's references are matched by key to pick out
        // their stored copies, kept in stored order.
        Set<String> inPage = keys(params.references);
        List<MailEntityReference> merged = new ArrayList<>();
        for (MailEntityReference reference : ordered) {
            if (inPage.contains(key(reference))) {
                merged.add(reference);
            }
        }
        mergedReferences = merged;
        return new AsyncDbHandler.CommonResponse<>(ordered);
    }

    private static List<MailEntityReference> merge(Dao<MailEntityReference, Integer> dao, Params params) throws SQLException {
        List<MailEntityReference> stored = dao.queryBuilder().orderBy(MailEntityReference.COL_POSITION, true).where()
                .eq(MailEntityReference.COL_ACCOUNT, params.account)
                .and().eq(MailEntityReference.COL_CONTAINER_ID, params.folderId)
                .and().eq(MailEntityReference.COL_CONTAINER_TYPE, MailEntityContainerType.FOLDER)
                .query();
        Set<String> inPage = keys(params.references);
        List<MailEntityReference> others = new ArrayList<>();
        for (MailEntityReference reference : stored) {
            if (!inPage.contains(key(reference))) {
                others.add(reference);
            }
        }
        List<MailEntityReference> ordered = new ArrayList<>();
        // Stored A, B, C with page B, D: a first page gives B, D, A, C, or only B, D when isFull.
        // A later page gives A, C, B, D.
        if (params.isFromCache) {
            ordered.addAll(params.references);
            if (!params.isFull) {
                ordered.addAll(others);
            }
        } else {
            ordered.addAll(others);
            ordered.addAll(params.references);
        }

        // Every row of this folder is deleted and recreated rather than updated, so positions run
        // 0 to n-1 with no gaps. Rows of other containers or container types stay.
        DeleteBuilder<MailEntityReference, Integer> delete = dao.deleteBuilder();
        delete.where().eq(MailEntityReference.COL_ACCOUNT, params.account)
                .and().eq(MailEntityReference.COL_CONTAINER_ID, params.folderId)
                .and().eq(MailEntityReference.COL_CONTAINER_TYPE, MailEntityContainerType.FOLDER);
        delete.delete();
        List<MailEntityReference> saved = new ArrayList<>();
        for (int position = 0; position < ordered.size(); position++) {
            MailEntityReference source = ordered.get(position);
            // A new reference is built from only the source's entity type and id, so the stored
            // row takes this folder, account and position.
            MailEntityReference reference = new MailEntityReference(params.folderId, MailEntityContainerType.FOLDER,
                    source.getEntityType(), source.getEntityId());
            reference.setAccount(params.account);
            reference.setPosition(position);
            dao.create(reference);
            saved.add(reference);
        }
        return saved;
    }

    private static Set<String> keys(List<MailEntityReference> references) {
        Set<String> keys = new HashSet<>();
        for (MailEntityReference reference : references) {
            keys.add(key(reference));
        }
        return keys;
    }

    /**
     * Entity type and id joined by a colon identify one entity in both the stored rows and the
     * page.
     */
    private static String key(MailEntityReference reference) {
        return reference.getEntityType() + ":" + reference.getEntityId();
    }

    /**
     * The page's references and items, the account and folder, whether it is the first page
     * (isFromCache) and whether that first page is the whole list (isFull).
     */
    public static class Params {
        private final List<MailEntityReference> references;
        private final List<MailListItem<?>> entities;
        private final String account;
        private final long folderId;
        private final boolean isFromCache;
        private final boolean isFull;

        public Params(List<MailEntityReference> references, List<MailListItem<?>> entities, String account,
                      long folderId, boolean isFromCache, boolean isFull) {
            this.references = references;
            this.entities = entities;
            this.account = account;
            this.folderId = folderId;
            this.isFromCache = isFromCache;
            this.isFull = isFull;
        }

        public List<MailListItem<?>> getEntities() {
            return entities;
        }
    }
}
