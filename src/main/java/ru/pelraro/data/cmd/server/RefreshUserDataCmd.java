package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.cmd.RefreshUserDataAndMetaThreadsCommand;
import ru.pelraro.logic.content.MailboxContext;

/**
 * Reloads the user data of an account when the configuration asks for it (method user/data), and
 * stores the meta-thread settings it carries.
 */
public class RefreshUserDataCmd extends RefreshUserDataAndMetaThreadsCommand {

    public RefreshUserDataCmd(Context context, MailboxContext mailboxContext) {
        super(context, mailboxContext);
    }
}
