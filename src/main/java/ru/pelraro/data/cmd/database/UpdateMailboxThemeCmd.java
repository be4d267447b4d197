/*
 * Writes the theme into the profile row of the given login, then passes the same login and theme
 * to the theme manager found through the Locator, and returns the count of updated rows.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.design.DesignManager;
import ru.pelraro.utils.Locator;

/**
 * Stores the theme of an account's mailbox, and makes it the account's theme in the theme manager.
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
        // The database update runs first, so if it throws, the theme manager is never told. The
        // manager is told even when the count is 0, that is, when no profile row has this login.
        int updated = update.update();
        Locator.from(getContext()).locate(DesignManager.class).getThemeManager().setTheme(getParams(), theme);
        return new AsyncDbHandler.CommonResponse<>(updated);
    }
}
