package ru.pelraro.ui.base

import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.CompositeAccessProcessor

/**
 * The screen (view) and the access presenter of the access flow: the presenter hosts the access
 * processor, the view resolves the errors on the screen.
 */
interface BaseContract {

    interface BaseView : ErrorResolverView {
        fun onFolderLoginCompleted(folder: MailBoxFolder?)
        fun onFolderLoginDenied()
    }

    interface BasePresenter : CompositeAccessProcessor.Host {
        fun getAccountManager(): AccountManagerWrapper?

        /**
         * Hooks for presenters that follow the mailbox status; the others ignore them.
         */
        fun observeMailboxStatus() {}
        fun getLastCommandStatus() {}
    }
}
