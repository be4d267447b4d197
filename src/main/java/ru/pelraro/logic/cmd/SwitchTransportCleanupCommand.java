package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Before an account changes its transport (mail API or IMAP), its stored mail is dropped: letters,
 * their contents, threads and folders come again over the new transport. The count is the letters
 * dropped.
 */
public class SwitchTransportCleanupCommand extends DatabaseCommandBase<MailboxProfile, MailMessage, String> {

    public SwitchTransportCleanupCommand(Context context, MailboxProfile profile) {
        super(context, MailMessage.class, profile);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessage, String> request(Dao<MailMessage, String> dao) throws SQLException {
        String login = getParams().getLogin();
        int removed = deleteOfAccount(dao, login);
        deleteOfAccount(this.<MailMessageContent, Integer>getDao(MailMessageContent.class), login);
        deleteOfAccount(this.<MailThread, Integer>getDao(MailThread.class), login);
        deleteOfAccount(this.<MailBoxFolder, Long>getDao(MailBoxFolder.class), login);
        return new AsyncDbHandler.CommonResponse<>(removed);
    }

    private static <E, I> int deleteOfAccount(Dao<E, I> dao, String login) throws SQLException {
        DeleteBuilder<E, I> delete = dao.deleteBuilder();
        delete.where().eq("account", login);
        return delete.delete();
    }
}
