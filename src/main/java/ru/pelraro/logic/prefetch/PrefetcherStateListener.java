package ru.pelraro.logic.prefetch;

import android.accounts.Account;

import java.util.List;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.utils.Locator;

/**
 * Tells the prefetcher of the current account what the mailbox shows: its folder, the letters
 * listed, the contents already loaded, and whether prefetching runs.
 */
public class PrefetcherStateListener {

    private final CommonDataManager dataManager;

    public PrefetcherStateListener(CommonDataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void start() {
        apply(prefetcher -> {
            prefetcher.setMailboxContext(dataManager.getCurrentContext());
            prefetcher.setRunning(true);
        });
    }

    public void stop() {
        apply(prefetcher -> prefetcher.setRunning(false));
    }

    public void onFolderChanged(final MailboxContext mailboxContext) {
        apply(prefetcher -> {
            prefetcher.setMailboxContext(mailboxContext);
            prefetcher.setFolderId(mailboxContext.getFolderId());
        });
    }

    public void onFolderSelected(final long folderId) {
        apply(prefetcher -> prefetcher.setFolderId(folderId));
    }

    public void onMessagesLoaded(final List<String> messageIds) {
        apply(prefetcher -> prefetcher.addMessages(messageIds));
    }

    public void onMessageContentLoaded(final MailMessageContent content) {
        apply(prefetcher -> prefetcher.onLoaded(content.getId()));
    }

    /**
     * A thread's letters come through onMessagesLoaded; the thread itself adds nothing.
     */
    public void onThreadLoaded(final String threadId) {
    }

    private void apply(PrefetcherManager.ChangeStateEvent event) {
        MailboxContext context = dataManager.getMailboxContext();
        if (context == null || context.getProfile() == null) {
            return;
        }
        Account account = new Account(context.getProfile().getLogin(), "com.my.mail");
        try {
            Locator.from(dataManager.getApplication()).locate(PrefetcherManager.class).changeState(account, event);
        } catch (IllegalStateException e) {
            // The data manager is set up before the prefetcher (SetUpFactory), so the state the
            // stored account restores at start has no prefetcher to reach yet; it starts afresh.
        }
    }
}
