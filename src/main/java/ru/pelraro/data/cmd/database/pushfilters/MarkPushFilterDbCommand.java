/*
 * Sets the enabled column of the row whose _id equals the given push filter's id, in the table of
 * the entity class a subclass passes in; the same update serves folder and group filters.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.pushfilters.PushFilter;

/**
 * Turns a stored push filter on or off; the subclass names its table. The response counts the
 * changed rows.
 */
public abstract class MarkPushFilterDbCommand<T> extends DatabaseCommandBase<MarkPushFilterDbCommand.Param, T, Long> {

    protected MarkPushFilterDbCommand(Context context, Class<T> entityClass, Param param) {
        super(context, entityClass, param);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<T, Long> request(Dao<T, Long> dao) throws SQLException {
        UpdateBuilder<T, Long> update = dao.updateBuilder();
        update.updateColumnValue("enabled", getParams().enabled);
        update.where().eq("_id", getParams().pushFilter.getId());
        // A filter id with no row gives a count of 0, and nothing is inserted.
        return new AsyncDbHandler.CommonResponse<>(update.update());
    }

    /**
     * Pairs the filter to change with its new flag; the enclosing command reads the private fields
     * directly, which a nested class allows.
     */
    public static class Param {
        private final PushFilter pushFilter;
        private final boolean enabled;

        public Param(PushFilter pushFilter, boolean enabled) {
            this.pushFilter = pushFilter;
            this.enabled = enabled;
        }
    }
}
