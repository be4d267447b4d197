/*
 * Holds an immutable set of load options for one page of a mail list, read through getters. T is
 * the type of container key, such as a folder id or a thread id. A different page or option needs
 * a new instance.
 */
package ru.pelraro.logic.cmd;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;

/**
 * Params of loading a page of a mail list: whose list (the mailbox context), which container (a
 * folder id, a thread id...), the page (offset and limit), and how the load is done.
 */
public class LoadMailsParams<T> {

    private final MailboxContext mailboxContext;
    private final DataManager dataManager;
    /**
     * Typed by T so that one params class serves lists keyed by a long folder id or by a string
     * thread id.
     */
    private final T containerId;
    private final int offset;
    private final int limit;
    private final long requestId;
    private final boolean forceReload;
    private final boolean updateAdvertising;
    private final boolean showSystemFolder;

    public LoadMailsParams(MailboxContext mailboxContext, DataManager dataManager, T containerId, int offset, int limit) {
        // Defaults requestId to 0 and forceReload, updateAdvertising and showSystemFolder to
        // false. Example: (ctx, dm, 5L, 60, 60) asks for the second page of 60 with none of the
        // options set.
        this(mailboxContext, dataManager, containerId, offset, limit, 0L, false, false, false);
    }

    public LoadMailsParams(MailboxContext mailboxContext, DataManager dataManager, T containerId, int offset, int limit,
                           long requestId, boolean forceReload, boolean updateAdvertising, boolean showSystemFolder) {
        this.mailboxContext = mailboxContext;
        this.dataManager = dataManager;
        this.containerId = containerId;
        this.offset = offset;
        this.limit = limit;
        this.requestId = requestId;
        this.forceReload = forceReload;
        this.updateAdvertising = updateAdvertising;
        this.showSystemFolder = showSystemFolder;
    }

    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public T getContainerId() {
        return containerId;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public long getRequestId() {
        return requestId;
    }

    public boolean isForceReload() {
        return forceReload;
    }

    public boolean isUpdateAdvertising() {
        return updateAdvertising;
    }

    public boolean isShowSystemFolder() {
        return showSystemFolder;
    }
}
