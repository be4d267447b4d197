package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.mailbox.cmd.CommandGroup;

/**
 * Queues a letter for sending: its params are stored (they get their id), and the group's result
 * is the stored params. The sending service sends what is queued.
 */
public class PrepareAndInsertMessageParamsCmd extends CommandGroup {

    public PrepareAndInsertMessageParamsCmd(Context context, SendMessagePersistParamsImpl params) {
        addCommand(new InsertParams(context, params));
    }

    static class InsertParams extends DatabaseCommandBase<SendMessagePersistParamsImpl, SendMessagePersistParamsImpl, Long> {

        InsertParams(Context context, SendMessagePersistParamsImpl params) {
            super(context, SendMessagePersistParamsImpl.class, params);
        }

        @Override
        protected AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> request(Dao<SendMessagePersistParamsImpl, Long> dao)
                throws SQLException {
            dao.create(getParams());
            return new AsyncDbHandler.CommonResponse<>(getParams());
        }
    }
}
