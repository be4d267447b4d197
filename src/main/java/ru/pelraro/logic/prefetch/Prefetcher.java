package ru.pelraro.logic.prefetch;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.logic.content.MailboxContext;

/**
 * What is to be fetched ahead for one account: the contents of the letters the list shows, in
 * the order they were listed, while prefetching runs. A loaded content leaves the queue.
 */
public class Prefetcher {

    private MailboxContext mailboxContext;
    private long folderId;
    private boolean running;
    private final Set<String> queue = new LinkedHashSet<>();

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
    }

    public boolean isRunning() {
        return running;
    }

    public void addMessages(List<String> messageIds) {
        queue.addAll(messageIds);
    }

    public void onLoaded(String messageId) {
        queue.remove(messageId);
    }

    public List<String> getQueue() {
        return new ArrayList<>(queue);
    }
}
