/*
 * Fetches every stored search query in one query through the database command base, which passes
 * request the DAO for RecentMailboxSearch.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.RecentMailboxSearch;

/**
 * Loads the kept search queries, the newest first.
 */
public class LoadRecentSearchesCmd extends DatabaseCommandBase<Void, RecentMailboxSearch, Integer> {

    public LoadRecentSearchesCmd(Context context) {
        // The command takes no parameter, so null is passed as its params.
        super(context, RecentMailboxSearch.class, null);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<RecentMailboxSearch, Integer> request(Dao<RecentMailboxSearch, Integer> dao)
            throws SQLException {
        // Ascending false on the date column puts the newest first; no limit is set.
        return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder().orderBy("date", false).query());
    }
}
