package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

/**
 * Loads the queued letters that are due and still not sent (their send date, in seconds, has
 * passed; 0 is "at once"), so the user can be told of them.
 */
public class SelectOutdatedSendingMessagesForNotification
        extends DatabaseCommandBase<Void, SendMessagePersistParamsImpl, Long> {

    public SelectOutdatedSendingMessagesForNotification(Context context) {
        super(context, SendMessagePersistParamsImpl.class, null);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> request(Dao<SendMessagePersistParamsImpl, Long> dao)
            throws SQLException {
        long nowSeconds = System.currentTimeMillis() / 1000L;
        return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder().where().le("send_date", nowSeconds).query());
    }
}
