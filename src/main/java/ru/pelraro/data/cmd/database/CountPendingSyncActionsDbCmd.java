package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

/**
 * Counts the actions of an account still waiting to reach the server: the letters kept in the
 * database until the server has taken them. The response's count is that number.
 */
public class CountPendingSyncActionsDbCmd
        extends DatabaseCommandBase<String, SendMessagePersistParamsImpl, Long> {

    public CountPendingSyncActionsDbCmd(Context context, String login) {
        super(context, SendMessagePersistParamsImpl.class, login);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> request(
            Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        long count = dao.queryBuilder().where().eq("login", getParams()).countOf();
        return new AsyncDbHandler.CommonResponse<>((int) count);
    }
}
