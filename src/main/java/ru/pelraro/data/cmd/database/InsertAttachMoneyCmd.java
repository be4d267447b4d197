/*
 * Inserts the given AttachMoney as a new row with dao.create and wraps the value create returns in
 * the response; unlike createOrUpdate, it never updates an existing row.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.AttachMoney;

/**
 * Stores a money transfer attached to a letter.
 */
public class InsertAttachMoneyCmd extends DatabaseCommandBase<AttachMoney, AttachMoney, Integer> {

    public InsertAttachMoneyCmd(Context context, AttachMoney attachMoney) {
        super(context, AttachMoney.class, attachMoney);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<AttachMoney, Integer> request(Dao<AttachMoney, Integer> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.create(getParams()));
    }
}
