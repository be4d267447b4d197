/*
 * Stateless bridge that recomputes folder grants whenever the mailbox context changes, by passing
 * the new context to the static updater.
 */
package ru.pelraro.setup;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;

public final class FoldersGrantsContextListener implements DataManager.ContextChangedListener {

    /**
     * Shared single instance; the private constructor keeps it the only one.
     */
    public static final FoldersGrantsContextListener INSTANCE = new FoldersGrantsContextListener();

    private FoldersGrantsContextListener() {
    }

    @Override
    public final void onContextChanged(MailboxContext mailboxContext) {
        SetUpFoldersGrants.updateFoldersGrants(mailboxContext);
    }
}
