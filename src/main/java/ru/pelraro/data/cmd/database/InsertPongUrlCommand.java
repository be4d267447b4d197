/*
 * Inserts the given PongUrl as a new row with dao.create and wraps the value create returns in the
 * response; an existing row is never updated here.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.PongUrl;

/**
 * Keeps a pong url until it has been called.
 */
public class InsertPongUrlCommand extends DatabaseCommandBase<PongUrl, PongUrl, Integer> {

    public InsertPongUrlCommand(Context context, PongUrl pongUrl) {
        super(context, PongUrl.class, pongUrl);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<PongUrl, Integer> request(Dao<PongUrl, Integer> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.create(getParams()));
    }
}
