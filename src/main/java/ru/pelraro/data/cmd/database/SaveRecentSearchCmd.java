/*
 * Deletes the rows with the same query text, then inserts the given search.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;

import ru.pelraro.data.entities.RecentMailboxSearch;

/**
 * Saves a search query as the most recent one; an earlier save of the same query is dropped.
 */
public class SaveRecentSearchCmd extends DatabaseCommandBase<RecentMailboxSearch, RecentMailboxSearch, Integer> {

    public SaveRecentSearchCmd(Context context, RecentMailboxSearch search) {
        super(context, RecentMailboxSearch.class, search);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<RecentMailboxSearch, Integer> request(Dao<RecentMailboxSearch, Integer> dao)
            throws SQLException {
        DeleteBuilder<RecentMailboxSearch, Integer> delete = dao.deleteBuilder();
        // SelectArg binds the text as a statement parameter, so quotes in a query don't break the
        // SQL.
        delete.where().eq("query", new SelectArg(getParams().getQuery()));
        delete.delete();
        // Deleting first leaves one row per query text, carrying the new row's date. create
        // returns the count of inserted rows.
        return new AsyncDbHandler.CommonResponse<>(dao.create(getParams()));
    }
}
