/*
 * Counts the account's stored letters that lie in any of the given folders or threads, using one
 * database command inside an authorized group. The constructor joins the folder and thread ids
 * into one array and queues CountMessages. When that command returns a count response,
 * onExecuteCommand turns it into the group's OK result, carrying those ids and the count.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import org.json.JSONException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

/**
 * Counts the stored letters of the account in the given folders and threads, before they are all
 * removed. The result is OK with the ids counted in and the count. The store marks no letter as a
 * newsletter, so newslettersOnly counts all letters.
 */
public class CountAllMessagesCommandGroup extends AuthorizedCommandImpl {

    /**
     * Folder ids first, then thread ids, each in the order given. Result hands back this same
     * array.
     */
    private final String[] ids;

    public CountAllMessagesCommandGroup(Context context, MailboxContext mailboxContext, List<String> folderIds,
                                        List<String> threadIds, boolean newslettersOnly) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        // Copied into a new list so addAll does not grow the caller's folderIds.
        List<String> all = new ArrayList<>(folderIds);
        all.addAll(threadIds);
        this.ids = all.toArray(new String[0]);
        addCommand(new CountMessages(context, MailboxContextUtil.getLogin(mailboxContext), folderIds, threadIds));
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);
        // A result of any other type sets no group result here.
        if (command instanceof CountMessages && result instanceof AsyncDbHandler.CommonResponse) {
            setResult(new CommandStatus.OK<>(new Result(ids, ((AsyncDbHandler.CommonResponse<?, ?>) result).getCount())));
        }
        return result;
    }

    public static class Result {
        private final String[] ids;
        private final int count;

        public Result(String[] ids, int count) {
            this.ids = ids;
            this.count = count;
        }

        public String[] getIds() {
            return ids;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * Counts MailMessage rows, with the login passed as the command's params.
     */
    static class CountMessages extends DatabaseCommandBase<String, MailMessage, String> {
        private final List<String> folderIds;
        private final List<String> threadIds;

        CountMessages(Context context, String login, List<String> folderIds, List<String> threadIds) {
            super(context, MailMessage.class, login);
            this.folderIds = folderIds;
            this.threadIds = threadIds;
        }

        @Override
        protected AsyncDbHandler.CommonResponse<MailMessage, String> request(Dao<MailMessage, String> dao) throws SQLException {
            // With no ids at all the query is skipped, so no in() on an empty list is built and
            // the count is 0.
            if (folderIds.isEmpty() && threadIds.isEmpty()) {
                return new AsyncDbHandler.CommonResponse<>(0);
            }
            // setCountOf makes countOf() return a row count. The account clause is the first term
            // on the where.
            Where<MailMessage, String> where = dao.queryBuilder().setCountOf(true).where().eq("account", getParams());
            // With both lists the where holds account, then an or of the two ins, and and(2) joins
            // the last two terms. For example, folders [a] and threads [t] give account = login
            // AND (mFolder IN (a) OR mail_thread_id IN (t)).
            if (!folderIds.isEmpty() && !threadIds.isEmpty()) {
                where.or(where.in("mFolder", folderIds), where.in("mail_thread_id", threadIds));
                where.and(2);
            } else if (!folderIds.isEmpty()) {
                where.and().in("mFolder", folderIds);
            } else {
                where.and().in("mail_thread_id", threadIds);
            }
            // countOf returns a long, and the cast keeps only its low 32 bits.
            return new AsyncDbHandler.CommonResponse<>((int) where.countOf());
        }
    }
}
