/*
 * Merges server messages of one thread into the local message table. The params container id
 * serves as the thread id. The delegate limits the local side to that thread's messages outside
 * four listed folders, trash among them. Before the shared update runs, an incoming message with
 * no visible content has its fields filled from the stored one, so a bare entry does not blank out
 * what is already saved.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.MailPriority;

public class MergeThreadMessages extends MergeMailItems<String> {

    public MergeThreadMessages(Context context, Params<String> params) {
        super(context, params);
    }

    @Override
    protected ContentMerger.ContentMergerDelegate<String, MailMessage> createMergerDelegate(Dao<MailMessage, Integer> dao) {
        Dao<MailThreadRepresentation, Integer> representationDao = getDao(MailThreadRepresentation.class);
        Dao<MailThread, Integer> mailThreadDao = getDao(MailThread.class);
        return new MergerDelegate(dao, getMessageContentDao(), representationDao,
                mailThreadDao, getParams().getAccount(), getParams().getContainerId());
    }

    static class MergerDelegate extends MailsMergerDelegate {

        private String threadId;

        public MergerDelegate(Dao<MailMessage, Integer> dao, Dao<MailMessageContent, Integer> messageContentsDao,
                              Dao<MailThreadRepresentation, Integer> representationDao, Dao<MailThread,
                Integer> mailThreadDao, String account, String threadId) {
            super(dao, messageContentsDao, representationDao, mailThreadDao, account, null, null);
            this.threadId = threadId;
        }

        /**
         * True only when subject and snippet are both null or empty, priority is null or NORMAL,
         * and both from and to are null; any one filled field makes the message count as real
         * content.
         */
        private boolean isEmptyMessage(MailMessage element) {
            return TextUtils.isEmpty(element.getSubject()) && TextUtils.isEmpty(element.getSnippet())
                    && (element.getPriority() == null || element.getPriority() == MailPriority.NORMAL) && element.getFrom() == null && element.getTo() == null;
        }

        @Override
        @NotNull
        Where<MailMessage, Integer> buildWhere() throws SQLException {
            Where<MailMessage, Integer> q = getMailDao().queryBuilder().where();
            // Only rows with this exact thread id are matched, and rows in the four listed folders
            // are left out of the local set the merger compares against.
            q.eq("mail_thread_id", threadId)
                    .and().ne("mFolder", 500001L)
                    .and().ne("mFolder", 500006L)
                    .and().ne("mFolder", 950L)
                    .and().ne("mFolder", MailBoxFolder.trashFolderId());
            return q;
        }

        @Override
        public void updateElement(MailMessage element, MailMessage updateTarget, int index) {
            // Thread id and folder id are read first and written back after mapFrom, so the
            // incoming message keeps its own thread and folder whatever mapFrom copies from the
            // stored target.
            if (isEmptyMessage(element)) { //do not overwrite guts of elements
                String id = element.getMailThreadId();
                long folder = element.getFolderId();
                element.mapFrom(updateTarget, element);
                element.setMailThreadId(id);
                element.setFolderId(folder);
            }
            // Runs for every message, whether or not the fields were filled in above.
            super.updateElement(element, updateTarget, index);
        }
    }
}
