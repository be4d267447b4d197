package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.network.AccountAndIDParams;

/**
 * Loads one filter by its id within its account; the response item is null when there is none.
 */
public class GetFilterCommand extends DatabaseCommandBase<AccountAndIDParams<String>, Filter, Integer> {

    public GetFilterCommand(Context context, AccountAndIDParams<String> params) {
        super(context, Filter.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<Filter, Integer> request(Dao<Filter, Integer> dao) throws SQLException {
        Filter filter = dao.queryBuilder().where().eq("id", getParams().getId()).and()
                .eq("account", getParams().getAccount()).queryForFirst();
        return new AsyncDbHandler.CommonResponse<>(filter);
    }
}
