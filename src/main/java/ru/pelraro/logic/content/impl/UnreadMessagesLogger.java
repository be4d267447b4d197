/*
 * Looks up one folder in the cache for one account and writes its unread count to the info log.
 * Without a profile, nothing is logged.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Logs how many unread letters a folder of an account holds, as the mail cache has it.
 */
@LogConfig(logLevel = Level.I, logTag = "UnreadMessagesLogger")
public class UnreadMessagesLogger {

    /**
     * One static logger is shared by all instances, and the class annotation sets its info level
     * and tag.
     */
    private static final Log log = Log.getLog(UnreadMessagesLogger.class);

    private final CommonDataManager dataManager;
    private final long folderId;
    @Nullable
    private final MailboxProfile profile;

    public UnreadMessagesLogger(CommonDataManager dataManager, long folderId, @Nullable MailboxProfile profile) {
        this.dataManager = dataManager;
        this.folderId = folderId;
        this.profile = profile;
    }

    public void report() {
        if (profile == null) {
            return;
        }
        MailBoxFolder folder = dataManager.getMailCache().getFolderCache().findFolder(folderId, profile.getLogin());
        // A folder that is not in the cache is logged as 0 unread, so the log cannot tell a
        // missing folder from an empty one.
        log.i("unread messages in folder " + folderId + ": " + (folder == null ? 0 : folder.getUnreadMessagesCount()));
    }
}
