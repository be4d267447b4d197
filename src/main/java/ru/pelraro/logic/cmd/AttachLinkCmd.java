/*
 * An authorized command for the context's login and folder state that runs the given load command
 * as a nested command. Each nested command passes through onExecuteCommand. When the load command
 * returns OK with a list, that list is wrapped as a database common response and set as this
 * command's own result, so callers read the links the same way as a database load. The letter is
 * kept only to be handed back by getMessage.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;

import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.server.AttachLinkLoadCommand;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

/**
 * Refreshes the links of a letter's attachments stored as links (they expire): the load command
 * asks the server, and the group's result is the fresh links, as a database response.
 */
public class AttachLinkCmd extends AuthorizedCommandImpl {

    private final MailMessageContent message;

    public AttachLinkCmd(Context context, MailboxContext mailboxContext, MailMessageContent message, AttachLinkLoadCommand loadCommand) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        this.message = message;
        addCommand(loadCommand);
    }

    public MailMessageContent getMessage() {
        return message;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        // The base class runs the nested command first, and its result is inspected only
        // afterwards.
        R result = super.onExecuteCommand(command, selector);
        // Other commands, error statuses or non-list data leave this command's result as it was,
        // and the nested result is returned either way.
        if (command instanceof AttachLinkLoadCommand && result instanceof CommandStatus.OK
                && ((CommandStatus.OK<?>) result).getData() instanceof List) {
            // The cast takes the list's elements to be AttachLink entries, which is not checked
            // here.
            setResult(new AsyncDbHandler.CommonResponse<>((List<AttachLink>) ((CommandStatus.OK<?>) result).getData()));
        }
        return result;
    }
}
