/*
 * Deletes an account's rows from four tables in turn through the factory's repositories: folder
 * references, thread representations, threads and letters. The deleted rows from all four are
 * added up into one count. It runs on the DATABASE executor, and an SQL or runtime error is logged
 * and returned as an error response.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailEntityReference;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Clears the stored mail items of an account: the ordered lists of its folders (the reference
 * table), its letters, its threads and their folder representations. The account's profile and
 * folders stay. The response counts the removed rows.
 */
@LogConfig(logTag = "ClearMailItemsDbCommand", logLevel = Level.D)
public class ClearMailItemsDbCommand extends Command<String, AsyncDbHandler.CommonResponse<MailEntityReference, Integer>> {

    private static final Log LOG = Log.getLog(ClearMailItemsDbCommand.class);

    private final ReferenceRepoFactory repoFactory;

    public ClearMailItemsDbCommand(Context context, String account, ReferenceRepoFactory repoFactory) {
        super(account);
        this.repoFactory = repoFactory;
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailEntityReference, Integer> onExecute(ExecutorSelector selector) {
        String account = getParams();
        try {
            DeleteBuilder<MailEntityReference, Integer> references = repoFactory.getReferenceRepo().deleteBuilder();
            references.where().eq(MailEntityReference.COL_ACCOUNT, account);
            int removed = references.delete();

            QueryBuilder<MailThread, Integer> threadsOfAccount = repoFactory.getThreadRepo().queryBuilder();
            // A subquery of the account's thread ids; representations are selected through their
            // mail_thread column, not by account.
            threadsOfAccount.selectColumns("id").where().eq("account", account);
            DeleteBuilder<MailThreadRepresentation, Integer> representations =
                    repoFactory.getThreadRepresentationRepo().deleteBuilder();
            // This must run before the threads are deleted. The subquery is evaluated at delete
            // time, and with the threads gone it would find no ids and the representations would
            // stay.
            representations.where().in("mail_thread", threadsOfAccount);
            removed += representations.delete();

            DeleteBuilder<MailThread, Integer> threads = repoFactory.getThreadRepo().deleteBuilder();
            threads.where().eq("account", account);
            removed += threads.delete();

            DeleteBuilder<MailMessage, String> messages = repoFactory.getMessageRepo().deleteBuilder();
            messages.where().eq("account", account);
            removed += messages.delete();
            LOG.d("Mail items cleared: " + removed);
            // The count is a total over all four tables; for example 10 references, 3
            // representations, 2 threads and 5 letters give 20.
            return new AsyncDbHandler.CommonResponse<>(removed);
        } catch (SQLException | RuntimeException e) {
            LOG.e("Unable to clear the mail items of the account", e);
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }
}
