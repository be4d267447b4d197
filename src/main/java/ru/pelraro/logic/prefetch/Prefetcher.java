package ru.pelraro.logic.prefetch;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.GetMailMessageCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutionResult;
import ru.pelraro.mailbox.cmd.OnCompleted;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.utils.Locator;

/**
 * What is to be fetched ahead for one account: the contents of the letters the list shows, in
 * the order they were listed, while prefetching runs. A loaded content leaves the queue.
 * <p>
 * The letters are loaded one after another as the read screen loads them (GetMailMessageCmd: the
 * stored content, else the server's, stored then); a letter the server no longer has is skipped,
 * one that could not be reached stays queued until more letters are handed over. A folder change
 * or a stop drops the rest.
 */
public class Prefetcher {

    private final Context context;
    private MailboxContext mailboxContext;
    private long folderId;
    private boolean running;
    private final Set<String> queue = new LinkedHashSet<>();
    private String loading;

    public Prefetcher(Context context) {
        this.context = context;
    }

    public void setMailboxContext(MailboxContext mailboxContext) {
        this.mailboxContext = mailboxContext;
    }

    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    public void setFolderId(long folderId) {
        if (this.folderId != folderId) {
            queue.clear();
        }
        this.folderId = folderId;
    }

    public void setRunning(boolean running) {
        this.running = running;
        if (!running) {
            queue.clear();
        }
        loadNext();
    }

    public boolean isRunning() {
        return running;
    }

    public void addMessages(List<String> messageIds) {
        queue.addAll(messageIds);
        loadNext();
    }

    public void onLoaded(String messageId) {
        queue.remove(messageId);
    }

    public List<String> getQueue() {
        return new ArrayList<>(queue);
    }

    private void loadNext() {
        if (!running || loading != null || queue.isEmpty() || mailboxContext == null) {
            return;
        }
        final String messageId = queue.iterator().next();
        loading = messageId;
        new GetMailMessageCmd(context, mailboxContext, new GetMailMessageCmd.Params(messageId, MailboxContextUtil.getLogin(mailboxContext),
                SelectMailContent.ContentType.FORMATTED_HTML, SelectMailContent.ContentType.AMP), RequestInitiator.BACKGROUND)
                .execute(Locator.locate(context, RequestArbiter.class))
                .observe(Schedulers.mainThread(), new OnCompleted<Object>() {
                    @Override
                    public void onComplete(ExecutionResult<Object> executionResult) {
                        loading = null;
                        Object result = executionResult instanceof ExecutionResult.Success
                                ? ((ExecutionResult.Success<Object>) executionResult).getResult() : null;
                        if (result instanceof CommandStatus.OK) {
                            CommonDataManager.getInstance(context).cacheMessageContent((MailMessageContent) ((CommandStatus.OK<?>) result).getData());
                            onLoaded(messageId);
                        } else if (result instanceof MailCommandStatus.NO_MSG) {
                            onLoaded(messageId);
                        } else {
                            return;
                        }
                        loadNext();
                    }
                });
    }
}
