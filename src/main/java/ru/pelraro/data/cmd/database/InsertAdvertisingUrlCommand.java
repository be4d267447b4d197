/*
 * The factory sets the action type on each given url and passes the urls on as a list. request
 * inserts every list item with one dao.create call and answers with the value create returns.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingUrl;

/**
 * Queues statistic urls of ads to be called, marked with the action they report.
 */
public class InsertAdvertisingUrlCommand extends DatabaseCommandBase<List<AdvertisingUrl>, AdvertisingUrl, Integer> {

    /**
     * Being private, the constructor leaves create as the only way in, so every queued url carries
     * an action type.
     */
    private InsertAdvertisingUrlCommand(Context context, List<AdvertisingUrl> urls) {
        super(context, AdvertisingUrl.class, urls);
    }

    public static InsertAdvertisingUrlCommand create(Context context, Collection<AdvertisingUrl> urls,
                                                     AdsStatistic.ActionType actionType) {
        List<AdvertisingUrl> marked = new ArrayList<>();
        for (AdvertisingUrl url : urls) {
            // The caller's objects are changed directly, not copied, so they keep the new action
            // type after the call.
            url.setActionType(actionType);
            marked.add(url);
        }
        return new InsertAdvertisingUrlCommand(context, marked);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<AdvertisingUrl, Integer> request(Dao<AdvertisingUrl, Integer> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.create(getParams()));
    }
}
