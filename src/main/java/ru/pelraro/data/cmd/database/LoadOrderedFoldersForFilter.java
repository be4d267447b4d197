package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Loads the folders of an account that a filter can move letters to, ordered by the given field
 * ("index": the folder order of the folder list).
 */
public class LoadOrderedFoldersForFilter extends DatabaseCommandBase<String, MailBoxFolder, Long> {

    private final String orderBy;

    public LoadOrderedFoldersForFilter(Context context, String account, String orderBy) {
        super(context, MailBoxFolder.class, account);
        this.orderBy = orderBy;
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailBoxFolder, Long> request(Dao<MailBoxFolder, Long> dao) throws SQLException {
        String column = "index".equals(orderBy) ? "idx" : orderBy;
        return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder()
                .orderBy(column, true)
                .where().eq("account", getParams())
                .query());
    }
}
