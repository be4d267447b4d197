/*
 * Removes everything stored under one login. The folder, letter and thread rows whose account
 * column equals the profile's login are deleted first, then the profile row itself is deleted with
 * that login as its id. The response is built from the value deleteById returns for the profile
 * row only, so rows removed by the three bulk deletes are not part of it.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Deletes an account's profile and its stored folders, letters and threads.
 */
public class DeleteProfileCommand extends DatabaseCommandBase<MailboxProfile, MailboxProfile, String> {

    public DeleteProfileCommand(Context context, MailboxProfile profile) {
        super(context, MailboxProfile.class, profile);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailboxProfile, String> request(Dao<MailboxProfile, String> dao) throws SQLException {
        // The login serves both as the account value of the dependent rows and as the profile's
        // primary key.
        String login = getParams().getLogin();
        deleteOfAccount(MailBoxFolder.class, login);
        deleteOfAccount(MailMessage.class, login);
        deleteOfAccount(MailThread.class, login);
        return new AsyncDbHandler.CommonResponse<>(dao.deleteById(login));
    }

    /**
     * Issues one DELETE for all rows of the entity's table whose account column equals login; no
     * matching rows is not an error.
     */
    private <E> void deleteOfAccount(Class<E> entityClass, String login) throws SQLException {
        Dao<E, Object> dao = getDao(entityClass);
        DeleteBuilder<E, Object> delete = dao.deleteBuilder();
        delete.where().eq("account", login);
        delete.delete();
    }
}
