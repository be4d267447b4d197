package ru.pelraro.data.cmd.database.sync;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

/**
 * Drops the actions of an account still waiting to reach the server (the letters kept until the
 * server has taken them), when the account signs out. The response counts the removed rows.
 */
public class DeleteAllPendingSyncActionDbCmd
        extends DatabaseCommandBase<String, SendMessagePersistParamsImpl, Long> {

    public DeleteAllPendingSyncActionDbCmd(Context context, String login) {
        super(context, SendMessagePersistParamsImpl.class, login);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> request(
            Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        DeleteBuilder<SendMessagePersistParamsImpl, Long> delete = dao.deleteBuilder();
        delete.where().eq("login", getParams());
        return new AsyncDbHandler.CommonResponse<>(delete.delete());
    }
}
