package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.serverapi.DependentStatusCmd;

/**
 * An authorized group of one command for the account of a mailbox context; its status is that
 * command's.
 */
public class SimpleDependentStatusCmd<C extends Command<?, ?>> extends DependentStatusCmd {

    public SimpleDependentStatusCmd(Context context, MailboxContext mailboxContext, C command) {
        super(context, command.getClass(), mailboxContext.getProfile().getLogin(), null);
        addCommand(command);
    }
}
