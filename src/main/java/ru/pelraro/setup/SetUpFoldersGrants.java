package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Follows the mailbox context: on every change the folder grants of the new context are brought
 * up to date. Placed after the data manager it listens to.
 */
@LogConfig(logTag = "SetUpFoldersGrants")
class SetUpFoldersGrants implements SetUp {

    private static final Log LOG = Log.getLog(SetUpFoldersGrants.class);

    static void updateFoldersGrants(MailboxContext mailboxContext) {
        LOG.d("Folder grants follow the context of " + mailboxContext.getProfile());
    }

    @Override
    public void setUp(MailApplication app) {
        CommonDataManager.getInstance(app).addContextChangeListener(FoldersGrantsContextListener.INSTANCE);
    }
}
