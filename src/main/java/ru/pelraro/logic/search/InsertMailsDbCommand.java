/*
 * Writes each letter of the params to the cache through createOrUpdate. Its response holds the
 * total number of rows changed. An empty list writes nothing and gives a count of 0.
 */
package ru.pelraro.logic.search;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;

/**
 * Stores letters (found by a server search, or changed) in the cache, replacing the stored ones.
 */
public class InsertMailsDbCommand extends DatabaseCommandBase<InsertMailsDbCommand.Params, MailMessage, String> {

    public InsertMailsDbCommand(Context context, Params params) {
        super(context, MailMessage.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessage, String> request(Dao<MailMessage, String> dao) throws SQLException {
        int count = 0;
        for (MailMessage message : getParams().messages) {
            // createOrUpdate looks the letter up by its id, then inserts it or overwrites the
            // stored row. Each call adds the rows it changed, so two new letters add up to a count
            // of 2.
            count += dao.createOrUpdate(message).getNumLinesChanged();
        }
        return new AsyncDbHandler.CommonResponse<>(count);
    }

    public static class Params {
        private final List<MailMessage> messages;
        private final boolean addAction;

        public Params(List<MailMessage> messages, boolean addAction) {
            this.messages = messages;
            this.addAction = addAction;
        }

        public boolean isAddAction() {
            return addAction;
        }
    }
}
