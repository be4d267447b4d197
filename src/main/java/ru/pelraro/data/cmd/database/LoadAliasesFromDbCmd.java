/*
 * Reads every Alias row with queryForAll, without filtering by account or ordering, and returns
 * them as the response items; an empty table gives an empty list.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.Alias;

/**
 * Loads the aliases of all accounts.
 */
public class LoadAliasesFromDbCmd extends DatabaseCommandBase<Void, Alias, Integer> {

    public LoadAliasesFromDbCmd(Context context) {
        super(context, Alias.class, null);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<Alias, Integer> request(Dao<Alias, Integer> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.queryForAll());
    }
}
