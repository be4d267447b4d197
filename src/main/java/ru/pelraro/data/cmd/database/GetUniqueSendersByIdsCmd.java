/*
 * On the database executor, gathers sender strings in first-seen order. It first takes the senders
 * of the account's letters whose _id is in ids. Then it takes the senders of the folder's
 * representations whose thread id is in threadIds and whose thread belongs to the login. A
 * LinkedHashSet drops repeated senders, and a null sender is removed before the set is returned.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Collects the distinct senders of the given letters and of the given threads in a folder of an
 * account. The result is the set of senders (empty when none is stored, or on an error).
 */
public class GetUniqueSendersByIdsCmd extends Command<GetUniqueSendersByIdsCmd.Params, Set<String>> {

    private final Context context;

    public GetUniqueSendersByIdsCmd(Context context, Params params) {
        super(params);
        this.context = context.getApplicationContext();
    }

    @Override
    protected Set<String> onExecute(ExecutorSelector selector) {
        Set<String> senders = new LinkedHashSet<>();
        Params params = getParams();
        try {
            Dao<MailMessage, String> messages = OrmContentProvider
                    .getDataBaseHelper(context, DatabaseCommandBase.AUTHORITY).getDao(MailMessage.class);
            // An empty ids list skips the letter query entirely, so only thread senders can
            // appear.
            if (!params.getIds().isEmpty()) {
                for (MailMessage message : messages.queryBuilder().where().eq("account", params.getLogin())
                        .and().in("_id", params.getIds()).query()) {
                    senders.add(message.getFrom());
                }
            }
            Dao<MailThreadRepresentation, Integer> representations = OrmContentProvider
                    .getDataBaseHelper(context, DatabaseCommandBase.AUTHORITY).getDao(MailThreadRepresentation.class);
            // The query filters only on folder_id. All representations of the folder are loaded
            // and then checked in memory against threadIds and the thread's account.
            for (MailThreadRepresentation representation : representations.queryBuilder().where()
                    .eq("folder_id", params.getFolderId()).query()) {
                // List.contains scans threadIds for each representation, so the cost grows with
                // both the folder size and the number of thread ids.
                if (params.getThreadIds().contains(representation.getMailThreadId())
                        && params.getLogin().equals(representation.getMailThread().getAccountName())) {
                    senders.add(representation.getFrom());
                }
            }
        } catch (SQLException e) {
            // Any database error drops what was already gathered, so the caller gets an empty set
            // rather than a partial one.
            senders.clear();
        }
        // A letter or representation without a sender adds null to the set; it is taken out here,
        // and removing an absent null does nothing.
        senders.remove(null);
        return senders;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }

    public static class Params {
        private final String login;
        private final long folderId;
        private final List<String> ids;
        private final List<String> threadIds;

        public Params(String login, long folderId, List<String> ids, List<String> threadIds) {
            this.login = login;
            this.folderId = folderId;
            this.ids = ids;
            this.threadIds = threadIds;
        }

        public String getLogin() {
            return login;
        }

        public long getFolderId() {
            return folderId;
        }

        public List<String> getIds() {
            return ids;
        }

        public List<String> getThreadIds() {
            return threadIds;
        }
    }
}
