/*
 * Sets the state column of every money-transfer row whose message_id equals the given letter id,
 * in one update statement, and returns the number of changed rows as the response item. Params
 * holds the id and the new state; the id type is left open so it can match the column's type.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.AttachMoney;

/**
 * Sets the state of the money transfers of a letter (by the letter's id).
 */
public class UpdateAttachMoney extends DatabaseCommandBase<UpdateAttachMoney.Params<?>, AttachMoney, Integer> {

    public UpdateAttachMoney(Context context, Params<?> params) {
        super(context, AttachMoney.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<AttachMoney, Integer> request(Dao<AttachMoney, Integer> dao) throws SQLException {
        UpdateBuilder<AttachMoney, Integer> update = dao.updateBuilder();
        update.where().eq("message_id", getParams().getMessageId());
        update.updateColumnValue("state", getParams().getState());
        // The count is 0 when the letter has no transfers, and no row is created.
        return new AsyncDbHandler.CommonResponse<>(update.update());
    }

    public static class Params<ID> {
        private final ID messageId;
        private final AttachMoney.State state;

        public Params(ID messageId, AttachMoney.State state) {
            this.messageId = messageId;
            this.state = state;
        }

        public ID getMessageId() {
            return messageId;
        }

        public AttachMoney.State getState() {
            return state;
        }
    }
}
