/*
 * Reads the ads parameters row with the greatest last_refresh value: the query sorts descending
 * and keeps one row, so the response list holds one item, or none when nothing is stored.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.AdvertisingParameters;

/**
 * Loads the stored ads parameters (the most recently refreshed ones).
 */
public class GetAdsParametersCommand extends DatabaseCommandBase<Void, AdvertisingParameters, Integer> {

    public GetAdsParametersCommand(Context context) {
        super(context, AdvertisingParameters.class, null);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<AdvertisingParameters, Integer> request(Dao<AdvertisingParameters, Integer> dao)
            throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder().orderBy("last_refresh", false).limit(1L).query());
    }
}
