package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * Stores a banner the user closed (with its close time), so it is not shown again until its close
 * timeout has passed.
 */
public class MarkBannersInvisibleCmd extends DatabaseCommandBase<AdvertisingBanner, AdvertisingBanner, Integer> {

    public MarkBannersInvisibleCmd(Context context, AdvertisingBanner banner) {
        super(context, AdvertisingBanner.class, banner);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<AdvertisingBanner, Integer> request(Dao<AdvertisingBanner, Integer> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.update(getParams()));
    }
}
