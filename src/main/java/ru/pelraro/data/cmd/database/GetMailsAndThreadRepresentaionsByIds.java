/*
 * Runs up to two independent queries. One finds the letters whose _id is in mailMessageIds. The
 * other finds the representations in fromFolderId whose own _id is among ids or whose mail_thread
 * matches one of threadMailIds. A query whose id lists are empty is skipped and leaves an empty
 * list. The response's count is the number of representations found.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;

/**
 * Reads the items chosen for a move out of a folder: the letters by their ids, and the thread
 * representations in that folder by their ids or by the ids of their threads. The response lists
 * the representations, its value the letters.
 */
public class GetMailsAndThreadRepresentaionsByIds
        extends DatabaseCommandBase<GetMailsAndThreadRepresentaionsByIds.Params, MailThreadRepresentation, Integer> {

    public GetMailsAndThreadRepresentaionsByIds(Context context, Params params) {
        super(context, MailThreadRepresentation.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> request(Dao<MailThreadRepresentation, Integer> dao)
            throws SQLException {
        Params params = getParams();
        List<MailMessage> messages = new ArrayList<>();
        if (!params.mailMessageIds.isEmpty()) {
            Dao<MailMessage, String> messagesDao = getDao(MailMessage.class);
            // Letters are looked up by id alone, with no account or folder condition.
            messages = messagesDao.queryBuilder().where().in("_id", params.mailMessageIds).query();
        }
        List<MailThreadRepresentation> representations = new ArrayList<>();
        if (!params.ids.isEmpty() || !params.threadMailIds.isEmpty()) {
            List<Integer> representationIds = new ArrayList<>();
            // Representation ids arrive as Long and are narrowed with intValue to the Integer key;
            // 2147483648 would become -2147483648.
            for (Long id : params.ids) {
                representationIds.add(id.intValue());
            }
            List<MailThread> threads = new ArrayList<>();
            for (String threadId : params.threadMailIds) {
                // MailThread objects are built from each thread id so the IN on the mail_thread
                // foreign column can compare them.
                threads.add(new MailThread(threadId, null));
            }
            // Builds folder_id = fromFolderId AND (_id IN ids OR mail_thread IN threads), where
            // one of the two IN lists may be empty; fromFolderId must be a decimal string, as
            // Long.parseLong throws NumberFormatException otherwise.
            Where<MailThreadRepresentation, Integer> where = dao.queryBuilder().where();
            where.and(where.eq("folder_id", Long.parseLong(params.fromFolderId)),
                    where.or(where.in("_id", representationIds), where.in("mail_thread", threads)));
            representations = where.query();
        }
        // The letters travel in the response's extra value, next to the representations and their
        // count.
        return new AsyncDbHandler.CommonResponse<>(representations, representations.size(), messages);
    }

    public static class Params {
        private final String fromFolderId;
        private final List<Long> ids;
        private final List<String> threadMailIds;
        private final List<String> mailMessageIds;

        public Params(String fromFolderId, List<Long> ids, List<String> threadMailIds, List<String> mailMessageIds) {
            this.fromFolderId = fromFolderId;
            this.ids = ids;
            this.threadMailIds = threadMailIds;
            this.mailMessageIds = mailMessageIds;
        }
    }
}
