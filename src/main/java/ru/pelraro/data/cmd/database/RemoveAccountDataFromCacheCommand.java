/*
 * Removes the account's cached objects inside one beginUpdate/endUpdate bracket, scanning each
 * entity type's cached objects and matching their account name to the login. The result is always
 * an OK status.
 */
package ru.pelraro.data.cmd.database;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import ru.pelraro.data.cache.DoubledObjectCache;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Drops the objects of an account (its profile, folders, letters and threads) from the DAO
 * cache, so that nothing of a removed account is read from it.
 */
public class RemoveAccountDataFromCacheCommand extends Command<String, CommandStatus<?>> {

    private final DoubledObjectCache cache;

    public RemoveAccountDataFromCacheCommand(DoubledObjectCache cache, String login) {
        super(login);
        this.cache = cache;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        String login = getParams();
        // endUpdate sits in finally, so the bracket is closed even when a removal throws.
        cache.beginUpdate();
        try {
            // The profile is keyed by login, folders and threads by generated id, letters by their
            // id.
            cache.remove(MailboxProfile.class, login);
            for (MailBoxFolder folder : cache.getAll(MailBoxFolder.class)) {
                // TextUtils.equals also matches when both names are null, so a null login removes
                // objects with no account name.
                if (TextUtils.equals(login, folder.getAccountName())) {
                    cache.remove(MailBoxFolder.class, folder.getGeneratedId());
                }
            }
            for (MailMessage message : cache.getAll(MailMessage.class)) {
                if (TextUtils.equals(login, message.getAccountName())) {
                    cache.remove(MailMessage.class, message.getId());
                }
            }
            for (MailThread thread : cache.getAll(MailThread.class)) {
                if (TextUtils.equals(login, thread.getAccountName())) {
                    cache.remove(MailThread.class, thread.getGeneratedId());
                }
            }
        } finally {
            cache.endUpdate();
        }
        return new CommandStatus.OK<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Runs on the executor the selector returns for "DATABASE".
        return selector.getExecutor("DATABASE");
    }
}
