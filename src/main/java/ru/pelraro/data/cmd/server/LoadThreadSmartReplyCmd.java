package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;

/**
 * Loads the suggested answers to a letter of a thread (the thread goes with the request).
 */
public class LoadThreadSmartReplyCmd extends LoadSmartReplyCmd {

    public LoadThreadSmartReplyCmd(Context context, MailboxContext mailboxContext, String messageId, String threadId) {
        super(context, mailboxContext, messageId, threadId);
    }
}
