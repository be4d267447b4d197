package ru.pelraro.data.cmd.database;

import android.content.Context;

import ru.pelraro.data.cache.MailCache;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.Schedulers;

/**
 * Trims the UI cache to the current account: what other accounts left in it is dropped, on the
 * main thread where the UI cache lives.
 */
public class TrimCacheCommand extends Command<String, CommandStatus<?>> {

    private final MailCache mailCache;

    public TrimCacheCommand(Context context, MailCache mailCache, String login) {
        super(login);
        this.mailCache = mailCache;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        final String login = getParams();
        Schedulers.mainThread().schedule(() -> mailCache.retainAccount(login));
        return new CommandStatus.OK<>();
    }
}
