/*
 * Prefetches smart replies in two stages inside one command group. The constructor queues a
 * database query for the login's unread letters dated within the last day, newest first, at most
 * MAX_LETTERS. When that query returns, onExecuteCommand adds a LoadSmartReplyCmd for each letter
 * found. The one-day window is taken from the TimeProvider when the command is built, not when it
 * runs.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.json.JSONException;

import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.server.LoadSmartReplyCmd;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.TimeProvider;

/**
 * Loads ahead the smart replies of the account's unread letters of the last day (at most
 * MAX_LETTERS, newest first), so they are ready when a letter is opened.
 */
public class PrefetchSmartReplyCmd extends CommandGroup {

    static final int MAX_LETTERS = 5;

    private final Context context;
    private final MailboxContext mailboxContext;

    public PrefetchSmartReplyCmd(Context context, MailboxContext mailboxContext, TimeProvider timeProvider) {
        this.context = context.getApplicationContext();
        this.mailboxContext = mailboxContext;
        // The cutoff is one day before now: with now at 90,000,000 ms the cutoff is 3,600,000 ms.
        long since = timeProvider.getCurrentTimeMillis() - TimeUnit.DAYS.toMillis(1);
        addCommand(new SelectRecentUnread(context, MailboxContextUtil.getLogin(mailboxContext), since));
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        // The base class runs the command first. Follow-up loads are added to the group only from
        // the query's result, so they come after it.
        R result = super.onExecuteCommand(command, selector);
        // Results of any other command, including the LoadSmartReplyCmd added here, pass through
        // unchanged and add nothing.
        if (command instanceof SelectRecentUnread && result instanceof AsyncDbHandler.CommonResponse) {
            for (Object item : ((AsyncDbHandler.CommonResponse<?, ?>) result).getItems()) {
                // Each item is cast to MailMessage, matching the entity type the query selects.
                addCommand(new LoadSmartReplyCmd(context, mailboxContext, ((MailMessage) item).getMailMessageId()));
            }
        }
        return result;
    }

    static class SelectRecentUnread extends DatabaseCommandBase<String, MailMessage, String> {
        private final long since;

        SelectRecentUnread(Context context, String login, long since) {
            super(context, MailMessage.class, login);
            this.since = since;
        }

        @Override
        protected AsyncDbHandler.CommonResponse<MailMessage, String> request(Dao<MailMessage, String> dao) throws SQLException {
            // Returns at most 5 rows of this account with is_new true and date at or after since,
            // newest first. Because of ge, a letter dated exactly at the cutoff is included.
            return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder().orderBy("date", false).limit((long) MAX_LETTERS)
                    .where().eq("account", getParams()).and().eq("is_new", true).and().ge("date", since).query());
        }
    }
}
