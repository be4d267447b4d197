/*
 * Fetches, in one query, the AttachMoney rows whose content column equals the given id.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.AttachMoney;

/**
 * Loads the money transfers of a stored letter content (by the content's local id).
 */
public class SelectAttachMoneyByMessageContent extends DatabaseCommandBase<Integer, AttachMoney, Integer> {

    public SelectAttachMoneyByMessageContent(Context context, int localMessageId) {
        super(context, AttachMoney.class, localMessageId);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<AttachMoney, Integer> request(Dao<AttachMoney, Integer> dao) throws SQLException {
        // The content column is compared with the integer id, so it holds the content row's local
        // id.
        return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder().where().eq("content", getParams()).query());
    }
}
