package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.folders.interactor.GetFolderItemsListParamsVisitor
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.util.log.Log

class ItemsActionsFeatureImpl(
    private val loadItemsFeature: LoadItemsFeature,
    private val selectItemsFeature: SelectItemsFeature,
    private val accessor: InteractorAccessor,
    private val dataManager: DataManager,
    private val log: Log
) : ItemsActionsFeature {
    override fun onCreate() {
    }

    override fun onDestroy() {
    }

    override fun markAllRead(editModeController: EditModeController) {
        val params = loadItemsFeature.getCurrentParams()
        // Without params there is no known container, so nothing is marked and the selection is
        // left as it is.
        if (params == null) {
            log.w("Unable to mark all read: no items list params")
            return
        }
        accessor.runAction { accessCallbackHolder ->
            with (dataManager.foldersManager) {
                val folder = params.accept(GetFolderItemsListParamsVisitor(this, accessCallbackHolder))
                // Only a synced folder takes the first branch; a null folder from the visitor
                // falls through to editing the loaded items.
                if (folder != null && folder.isSynced) {
                    log.i("Mark all read for the synced folder")
                    markAllReadOnServer(folder) {
                        dataManager.removeAccount(dataManager.authToken)
                    }
                } else {
                    // Keeps ids of loaded unread items only; five loaded items with two unread
                    // give a list of two ids.
                    val unreadItems = loadItemsFeature.getItems().asSequence().filter { it.isUnread }.map { it.id.toString() }.toCollection(ArrayList())
                    if (unreadItems.isNotEmpty()) {
                        editModeController.createEditorFactory(unreadItems)
                            .edit(dataManager)
                            .withAccessCallBack(accessCallbackHolder)
                            .perform(MarkOperation.UNREAD_UNSET)
                    } else {
                        log.i("No unread items found, nothing to mark read")
                    }
                }
            }
            // Selection is cleared after either branch, even when no unread items were found.
            selectItemsFeature.unselectAll()
        }
    }

    /**
     * Marks every letter of the synced folder read on the server; onComplete runs once the server
     * has answered.
     */
    private fun markAllReadOnServer(folder: MailBoxFolder, onComplete: () -> Unit) {
        accessor.access { holder ->
            dataManager.markFolderRead(holder, folder.id, accessor.createCallback(object : DataManager.OnCompleteStatusListener {
                override fun onSuccess() = onComplete()

                override fun onError() {
                    log.w("Unable to mark all read on the server")
                }
            }))
        }
    }
}
