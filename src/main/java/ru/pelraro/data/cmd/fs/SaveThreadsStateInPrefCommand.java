/*
 * Writes one account's threads flag as a boolean in the default shared preferences. The key is
 * ThreadPreferenceActivity.KEY_THREADS followed by the login taken from the mailbox context's
 * profile. It runs on the FILE_IO executor and returns OK or ERROR depending on whether the write
 * succeeded.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

/**
 * Stores whether threads are on for the account of the mailbox context, in the default
 * preferences under the key ThreadPreferenceActivity reads. OK when it was written.
 */
public class SaveThreadsStateInPrefCommand extends Command<SaveThreadsStateInPrefCommand.Params, CommandStatus<?>> {

    private final Context context;

    public SaveThreadsStateInPrefCommand(Context context, Params params) {
        super(params);
        this.context = context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        String login = getParams().mailboxContext.getProfile().getLogin();
        // commit writes synchronously and reports whether the write succeeded, which decides the
        // status; because it blocks the calling thread, the command runs on the FILE_IO executor.
        boolean saved = PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(ThreadPreferenceActivity.KEY_THREADS + login, getParams().enabled)
                .commit();
        return saved ? new CommandStatus.OK<>() : new CommandStatus.ERROR<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

    /**
     * The mailbox context supplies the login, so it must have a profile; enabled is the value
     * stored.
     */
    public static class Params {
        private final MailboxContext mailboxContext;
        private final boolean enabled;

        public Params(MailboxContext mailboxContext, boolean enabled) {
            this.mailboxContext = mailboxContext;
            this.enabled = enabled;
        }
    }
}
