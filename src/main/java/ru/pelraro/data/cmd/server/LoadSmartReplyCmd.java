/*
 * Wraps a smartreply request in a command that returns its failures as a Result rather than
 * throwing them. The constructor builds the inner Request with an account from the mailbox
 * profile's login and the shared CommonDataManager. onExecute runs the request on the given
 * selector and waits for its status; OK maps to Success and any other outcome to Failure. cancel
 * stops both commands. The thread id is sent only when set, which LoadThreadSmartReplyCmd does
 * through the package-private constructor.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the suggested answers to a letter (method smartreply). The result is Result.Success with
 * the SmartReplyInfo, or Result.Failure with the status the request ended with.
 */
public class LoadSmartReplyCmd extends Command<String, Result<SmartReplyInfo, CommandStatus<?>>> {

    private final Request request;

    public LoadSmartReplyCmd(Context context, MailboxContext mailboxContext, String mailId) {
        // A plain letter request has no thread, so threadId is null and the body leaves out
        // thread_id.
        this(context, mailboxContext, mailId, null);
    }

    LoadSmartReplyCmd(Context context, MailboxContext mailboxContext, String mailId, String threadId) {
        super(mailId);
        String login = mailboxContext.getProfile().getLogin();
        request = new Request(context, new ServerCommandEmailParams(
                new AccountInfo(login, CommonDataManager.getInstance(context)), null), mailId, threadId);
    }

    @Override
    protected Result<SmartReplyInfo, CommandStatus<?>> onExecute(ExecutorSelector selector) {
        CommandStatus<?> status;
        try {
            // getOrThrow waits for the request to finish and throws when it fails, is cancelled or
            // the wait is interrupted.
            status = request.execute(selector).getOrThrow();
        } catch (InterruptedException e) {
            // Catching InterruptedException clears the interrupt flag, so this sets it again for
            // the code above this command.
            Thread.currentThread().interrupt();
            status = new CommandStatus.ERROR<>();
        } catch (ExecutionException | CancellationException e) {
            // A failed or cancelled request gets a generic ERROR status, so the caller gets a
            // Failure rather than an exception.
            status = new CommandStatus.ERROR<>();
        }
        if (status instanceof CommandStatus.OK) {
            // The cast holds because the OK data of Request is the SmartReplyInfo built in its
            // onResponseOk.
            return new Result.Success<>((SmartReplyInfo) status.getData());
        }
        return new Result.Failure<>(status);
    }

    @Override
    public void cancel() {
        super.cancel();
        // The request is a separate command, so cancelling only this wrapper would leave the
        // network call running.
        request.cancel();
    }

    static class Request extends NetworkCommand<ServerCommandEmailParams, SmartReplyInfo> {
        private final String mailId;
        private final String threadId;

        Request(Context context, ServerCommandEmailParams params, String mailId, String threadId) {
            super(context, params);
            this.mailId = mailId;
            this.threadId = threadId;
        }

        @Override
        protected String getMethod() {
            return "smartreply";
        }

        @Override
        protected JSONObject buildRequestBody() throws JSONException {
            // putOpt skips a null threadId, so the key is sent only for thread requests.
            return new JSONObject().put("id", mailId).putOpt("thread_id", threadId);
        }

        @Override
        protected SmartReplyInfo onResponseOk(JSONObject body) throws JSONException {
            List<SmartReply> replies = new ArrayList<>();
            JSONArray list = body.optJSONArray("replies");
            // A missing replies array gives an empty list. Each entry must have a text string, or
            // getString throws JSONException. The default flag is false when absent.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject reply = list.getJSONObject(i);
                replies.add(new SmartReply(reply.getString("text"), reply.optBoolean("default", false)));
            }
            return new SmartReplyInfo(replies, true);
        }
    }
}
