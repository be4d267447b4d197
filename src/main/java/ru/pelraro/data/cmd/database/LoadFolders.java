/*
 * Selects the MailBoxFolder rows whose account column equals the login passed as params, sorted by
 * idx ascending; an unknown account gives an empty list, not an error.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Loads the folders of an account, in their index order.
 */
public class LoadFolders extends DatabaseCommandBase<String, MailBoxFolder, Long> {

    public LoadFolders(Context context, String account) {
        super(context, MailBoxFolder.class, account);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailBoxFolder, Long> request(Dao<MailBoxFolder, Long> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder()
                .orderBy("idx", true)
                .where().eq("account", getParams())
                .query());
    }
}
