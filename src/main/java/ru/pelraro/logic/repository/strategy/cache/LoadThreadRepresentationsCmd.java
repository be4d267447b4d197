/*
 * Runs as a database command over the thread representation table. request first finds the
 * MailThread rows with the given thread id and login. It then returns the representations whose
 * mail_thread column holds the first match's generated id. The list is wrapped in a
 * CommonResponse, and it is empty when no thread matches.
 */
package ru.pelraro.logic.repository.strategy.cache;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;

/**
 * Loads the representations (one a folder) of a thread of an account from the cache database.
 */
public class LoadThreadRepresentationsCmd
        extends DatabaseCommandBase<LoadThreadRepresentationsCmd.Params, MailThreadRepresentation, Integer> {

    public LoadThreadRepresentationsCmd(Context context, Params params) {
        super(context, MailThreadRepresentation.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> request(
            Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
        // The dao passed in serves representations, so the thread table is read through the base
        // class's getDao.
        Dao<MailThread, Integer> threadDao = getDao(MailThread.class);
        List<MailThread> threads = threadDao.queryBuilder().where()
                .eq("thread_id", getParams().threadId)
                .and().eq("account", getParams().login)
                .query();
        List<MailThreadRepresentation> representations = new ArrayList<>();
        if (!threads.isEmpty()) {
            // Only the first matching thread is used, so representations linked to any other match
            // with the same id and account are not returned.
            representations.addAll(dao.queryBuilder().where()
                    .eq("mail_thread", threads.get(0).getGeneratedId()).query());
        }
        return new AsyncDbHandler.CommonResponse<>(representations);
    }

    /**
     * Carries the account login and the thread id that request filters on, both fixed at
     * construction.
     */
    public static class Params {
        private final String login;
        private final String threadId;

        public Params(String login, String threadId) {
            this.login = login;
            this.threadId = threadId;
        }
    }
}
