/*
 * Deletes the matching reference rows with one delete statement and reports how many rows it
 * removed.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailEntityReference;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityType;

/**
 * Drops the list of one entity type from a container of an account (e.g. the letters of a folder
 * before its threads are listed). The response counts the removed rows.
 */
public class RemoveReferencesCmd extends DatabaseCommandBase<RemoveReferencesCmd.Params, MailEntityReference, Integer> {

    public RemoveReferencesCmd(Context context, Params params) {
        super(context, MailEntityReference.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailEntityReference, Integer> request(Dao<MailEntityReference, Integer> dao)
            throws SQLException {
        Params params = getParams();
        DeleteBuilder<MailEntityReference, Integer> delete = dao.deleteBuilder();
        // All four conditions must hold. References of other entity types in the same container,
        // and those of other accounts, stay.
        delete.where().eq(MailEntityReference.COL_ACCOUNT, params.account)
                .and().eq(MailEntityReference.COL_CONTAINER_ID, params.containerId)
                .and().eq(MailEntityReference.COL_CONTAINER_TYPE, params.containerType)
                .and().eq(MailEntityReference.COL_ENTITY_TYPE, params.entityType);
        // ORMLite's delete returns the number of rows deleted, 0 when none matched.
        return new AsyncDbHandler.CommonResponse<>(delete.delete());
    }

    public static class Params {
        private final String account;
        private final long containerId;
        private final MailEntityContainerType containerType;
        private final MailEntityType entityType;

        public Params(String account, long containerId, MailEntityContainerType containerType, MailEntityType entityType) {
            this.account = account;
            this.containerId = containerId;
            this.containerType = containerType;
            this.entityType = entityType;
        }
    }
}
