package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailThread;

/**
 * Loads a thread of an account by its id; no item when it is not stored.
 */
public class LoadThread extends DatabaseCommandBase<AccountAndIdParams<String>, MailThread, Integer> {

    public LoadThread(Context context, AccountAndIdParams<String> params) {
        super(context, MailThread.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailThread, Integer> request(Dao<MailThread, Integer> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder()
                .where().eq("thread_id", getParams().getId())
                .and().eq("account", getParams().getAccount())
                .query());
    }
}
