package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Loads the filters of an account in their order and keeps them in the filters cache of the
 * mail cache.
 */
public class GetFiltersCommand extends DatabaseCommandBase<String, Filter, Integer> {

    public GetFiltersCommand(Context context, String account) {
        super(context, Filter.class, account);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<Filter, Integer> request(Dao<Filter, Integer> dao) throws SQLException {
        List<Filter> filters = dao.queryBuilder().orderBy("idx", true).where().eq("account", getParams()).query();
        CommonDataManager.getInstance(getContext()).getMailCache().getFiltersCache().put(getParams(), filters);
        return new AsyncDbHandler.CommonResponse<>(filters);
    }
}
