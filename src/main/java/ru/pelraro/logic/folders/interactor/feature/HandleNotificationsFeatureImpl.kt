/*
 * Clears push notifications for the list currently shown. Inside an accessor action it reads the
 * login and folder id from the mailbox context and asks the list params for clear params through a
 * visitor. It then runs an access check that resolves folders through the folders manager. Only
 * after that does it hand the params to the notification handler.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.FolderResolveException
import ru.pelraro.logic.content.impl.PendingAccessChecker
import ru.pelraro.logic.folders.AccessCheckerFactory
import ru.pelraro.logic.folders.interactor.BuildClearNotificationParamsVisitor
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.log.Log
import ru.pelraro.util.push.NotificationHandler

class HandleNotificationsFeatureImpl(
    private val accessor: InteractorAccessor,
    private val dataManager: DataManager,
    private val accessCheckerFactory: AccessCheckerFactory,
    private val notificationHandler: NotificationHandler,
    private val log: Log
) : HandleNotificationsFeature {
    /**
     * This feature needs no setup or teardown, so both lifecycle hooks are empty.
     */
    override fun onCreate() {
    }

    override fun onDestroy() {
    }

    override fun clearNotifications(itemsListParams: ItemsListParams<*>) {
        accessor.runAction {
            val mailboxContext = dataManager.mailboxContext
            // The non-null assertion throws if no profile is set, so a profile must already be
            // present.
            val login = mailboxContext.profile!!.login
            val folderId = mailboxContext.folderId
            val params = itemsListParams.accept(BuildClearNotificationParamsVisitor(login, folderId))
            // A null result means the visitor builds no clear params for this kind of container,
            // so the case is logged and nothing is cleared.
            if (params == null) {
                log.w("Unable to clear notifications, not supported for ${itemsListParams.container}")
                return@runAction
            }
            // The check runs before clearNotification, so if it throws, the notification is not
            // cleared.
            accessCheckerFactory.createAccessChecker(dataManager.mailboxContext,
                FolderResolverImpl(dataManager, it)).check()
            notificationHandler.clearNotification(params)
        }
    }

    private class FolderResolverImpl(
        private val dataManager: DataManager,
        private val accessCallBackHolder: AccessCallBackHolder
    ) : PendingAccessChecker.FolderResolver {
        override fun resolveFolder(id: Long): MailBoxFolder = dataManager
            .foldersManager
            .findFolder(accessCallBackHolder, id)
            ?: throw FolderResolveException(id)
    }

}
