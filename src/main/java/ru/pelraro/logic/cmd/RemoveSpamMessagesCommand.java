/*
 * Deletes stored letters of one account that match either a list of letter ids or a list of thread
 * ids, in one delete statement. The constructor copies both lists and keeps the login as the
 * command's parameters. request then builds a where clause that fits whichever lists are
 * non-empty. When both lists are empty, nothing is deleted and the count is 0.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;

/**
 * Removes stored letters of the account, by their ids and by their threads, once they were marked
 * spam; the next sync brings the lists up to date. The count is the letters removed.
 */
public class RemoveSpamMessagesCommand extends DatabaseCommandBase<String, MailMessage, String> {

    private final List<String> ids;
    private final List<String> threadIds;

    public RemoveSpamMessagesCommand(Context context, MailboxContext mailboxContext, List<String> ids, List<String> threadIds,
                                     boolean isLabels) {
        super(context, MailMessage.class, MailboxContextUtil.getLogin(mailboxContext));
        // The lists are copied, so later changes to the caller's lists do not alter what this
        // command deletes.
        this.ids = new ArrayList<>(ids);
        this.threadIds = new ArrayList<>(threadIds);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessage, String> request(Dao<MailMessage, String> dao) throws SQLException {
        if (ids.isEmpty() && threadIds.isEmpty()) {
            // With no ids at all, the database is not touched and the count is 0.
            return new AsyncDbHandler.CommonResponse<>(0);
        }
        DeleteBuilder<MailMessage, String> delete = dao.deleteBuilder();
        // Every branch below keeps this account filter as the first clause.
        Where<MailMessage, String> where = delete.where().eq("account", getParams());
        // With both lists present, or() joins the two in-clauses, and and(2) then joins that with
        // the account clause: account = login AND (_id IN ids OR mail_thread_id IN threadIds).
        if (!ids.isEmpty() && !threadIds.isEmpty()) {
            where.or(where.in("_id", ids), where.in("mail_thread_id", threadIds));
            where.and(2);
        } else if (!ids.isEmpty()) {
            where.and().in("_id", ids);
        } else {
            where.and().in("mail_thread_id", threadIds);
        }
        // The response carries the number of rows deleted, which can exceed the ids given when
        // whole threads match.
        return new AsyncDbHandler.CommonResponse<>(delete.delete());
    }
}
