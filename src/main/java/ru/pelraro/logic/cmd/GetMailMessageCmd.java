package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.MailCommandStatus;

/**
 * Gets the content of a letter from the mail cache that the sync fills, loading a letter the cache
 * lacks from the server first (LoadMailMessageCmd): OK with the MailMessageContent, NO_MSG when
 * neither has content of those types for it, or the failure of a load the server could not answer.
 */
public class GetMailMessageCmd extends CommandGroup {

    private final Params params;
    private final RequestInitiator requestInitiator;
    private final Context context;
    private final MailboxContext mailboxContext;
    private boolean loaded;

    public GetMailMessageCmd(Context context, MailboxContext mailboxContext, Params params, RequestInitiator requestInitiator) {
        this.params = params;
        this.requestInitiator = requestInitiator;
        this.context = context;
        this.mailboxContext = mailboxContext;
        addCommand(new SelectMailContent(context, new SelectMailContent.Params(params.messageId, params.login, params.contentTypes)));
    }

    public Params getMessageParams() {
        return params;
    }

    public RequestInitiator getRequestInitiator() {
        return requestInitiator;
    }

    public boolean statusOK() {
        return NetworkCommand.statusOK(getResult());
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);
        if (command instanceof SelectMailContent) {
            MailMessageContent content = result instanceof AsyncDbHandler.CommonResponse
                    ? (MailMessageContent) ((AsyncDbHandler.CommonResponse<?, ?>) result).getItem() : null;
            if (content == null && !loaded) {
                loaded = true;
                addCommand(new LoadMailMessageCmd(context, mailboxContext, params.messageId, params.login));
                return result;
            }
            setResult(content != null ? new CommandStatus.OK<>(content) : new MailCommandStatus.NO_MSG(params.messageId));
        } else if (command instanceof LoadMailMessageCmd) {
            if (NetworkCommand.statusOK(result)) {
                addCommand(new SelectMailContent(context, new SelectMailContent.Params(params.messageId, params.login, params.contentTypes)));
            } else {
                // The server's answer: NO_MSG when it holds no such letter, another failure (no
                // connection) when the letter may still load on a retry.
                setResult(result);
            }
        }
        return result;
    }

    public static class Params {
        private final String messageId;
        private final String login;
        private final SelectMailContent.ContentType[] contentTypes;

        public Params(String messageId, String login, SelectMailContent.ContentType... contentTypes) {
            this.messageId = messageId;
            this.login = login;
            this.contentTypes = contentTypes;
        }

        public String getMessageId() {
            return messageId;
        }

        public String getLogin() {
            return login;
        }
    }
}
