package ru.pelraro.util;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailEntityReference;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;

/**
 * Makes the repositories (DAOs of the mail database) of the reference table, the ordered lists of
 * the folders, and of the letters and threads its rows refer to.
 */
public class ReferenceRepoFactory {

    private static final String AUTHORITY = "com.my.mailbox.content";

    private final Context context;

    public ReferenceRepoFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    public Dao<MailEntityReference, Integer> getReferenceRepo() throws SQLException {
        return getRepo(MailEntityReference.class);
    }

    public Dao<MailMessage, String> getMessageRepo() throws SQLException {
        return getRepo(MailMessage.class);
    }

    public Dao<MailThread, Integer> getThreadRepo() throws SQLException {
        return getRepo(MailThread.class);
    }

    public Dao<MailThreadRepresentation, Integer> getThreadRepresentationRepo() throws SQLException {
        return getRepo(MailThreadRepresentation.class);
    }

    private <T, ID> Dao<T, ID> getRepo(Class<T> entityClass) throws SQLException {
        return OrmContentProvider.getDataBaseHelper(context, AUTHORITY).getDao(entityClass);
    }
}
