package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.server.UserEditCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.serverapi.DependentStatusCmd;

/**
 * Runs a change of the account's user settings as an authorized request of the context's
 * account; the group reports the status of the change.
 */
public class UserEditCmd extends DependentStatusCmd {

    public UserEditCmd(Context context, MailboxContext mailboxContext, UserEditCommand command) {
        super(context, UserEditCommand.class, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        addCommand(command);
    }
}
