package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Stores the theme of an account's mailbox.
 */
public class UpdateMailboxThemeCmd extends DatabaseCommandBase<String, MailboxProfile, String> {

    private final String theme;

    public UpdateMailboxThemeCmd(Context context, String login, String theme) {
        super(context, MailboxProfile.class, login);
        this.theme = theme;
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailboxProfile, String> request(Dao<MailboxProfile, String> dao) throws SQLException {
        UpdateBuilder<MailboxProfile, String> update = dao.updateBuilder();
        update.where().eq("login", getParams());
        update.updateColumnValue("theme", theme);
        return new AsyncDbHandler.CommonResponse<>(update.update());
    }
}
