/*
 * Loads the stored send params of one queued letter by id through the database command base. The
 * constructor hands the id to the base as the command's params, and request reads it back with
 * getParams() and looks it up with the ORMLite dao's queryForId, wrapping the row in a
 * CommonResponse.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collections;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

/**
 * Loads the stored params of a letter queued for sending, by their id; no item when there are
 * none.
 */
public class SelectSendMessagePersistParamsById extends DatabaseCommandBase<Long, SendMessagePersistParamsImpl, Long> {

    public SelectSendMessagePersistParamsById(Context context, long id) {
        super(context, SendMessagePersistParamsImpl.class, id);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> request(Dao<SendMessagePersistParamsImpl, Long> dao)
            throws SQLException {
        SendMessagePersistParamsImpl params = dao.queryForId(getParams());
        // queryForId returns null when no row has that id, so that case becomes a response built
        // over an empty list rather than one holding null.
        return params == null
                ? new AsyncDbHandler.CommonResponse<>(Collections.<SendMessagePersistParamsImpl>emptyList())
                : new AsyncDbHandler.CommonResponse<>(params);
    }
}
