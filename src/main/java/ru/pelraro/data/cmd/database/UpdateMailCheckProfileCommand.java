/*
 * Sets the mail_check_enabled column of the profile whose login equals the command's params, and
 * returns the number of changed rows.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Stores whether the mail check is on for an account.
 */
public class UpdateMailCheckProfileCommand extends DatabaseCommandBase<String, MailboxProfile, String> {

    private final boolean mailCheckEnabled;

    public UpdateMailCheckProfileCommand(Context context, String login, boolean mailCheckEnabled) {
        super(context, MailboxProfile.class, login);
        this.mailCheckEnabled = mailCheckEnabled;
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailboxProfile, String> request(Dao<MailboxProfile, String> dao) throws SQLException {
        UpdateBuilder<MailboxProfile, String> update = dao.updateBuilder();
        update.where().eq("login", getParams());
        // Only existing profiles change: with no profile for the login the update touches nothing
        // and the count is 0, and no profile row is created.
        update.updateColumnValue("mail_check_enabled", mailCheckEnabled);
        return new AsyncDbHandler.CommonResponse<>(update.update());
    }
}
