/*
 * Finds banners through a subquery on AdLocation instead of a join, returning every banner whose
 * location has the info's location type.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.BannersContent;

/**
 * Loads the stored banners of the location kind of the info.
 */
public class SelectBannersContent extends DatabaseCommandBase<BannersAdvertisingContentInfo, BannersContent, Integer> {

    public SelectBannersContent(Context context, BannersAdvertisingContentInfo info) {
        super(context, BannersContent.class, info);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<BannersContent, Integer> request(Dao<BannersContent, Integer> dao) throws SQLException {
        Dao<AdLocation, Integer> locations = getDao(AdLocation.class);
        QueryBuilder<AdLocation, Integer> locationQuery = locations.queryBuilder();
        // Only the _id column is selected, so the query can serve as the set of an IN condition.
        locationQuery.selectColumns("_id").where().eq("type", getParams().getLocation().getType());
        // Banners of every location sharing that type are returned, not only those of the info's
        // own location.
        return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder().where().in("location", locationQuery).query());
    }
}
