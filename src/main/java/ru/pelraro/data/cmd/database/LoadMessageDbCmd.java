/*
 * Selects MailMessage rows whose _id equals the given id and whose account matches, so an id
 * belonging to another account finds nothing; the response holds the matches as a list, empty when
 * none match.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.network.AccountAndIDParams;

/**
 * Loads the stored header of a letter of an account by its id.
 */
public class LoadMessageDbCmd extends DatabaseCommandBase<AccountAndIDParams<String>, MailMessage, Integer> {

    public LoadMessageDbCmd(Context context, AccountAndIDParams<String> params) {
        super(context, MailMessage.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessage, Integer> request(Dao<MailMessage, Integer> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder()
                .where().eq("_id", getParams().getId())
                .and().eq("account", getParams().getAccount())
                .query());
    }
}
