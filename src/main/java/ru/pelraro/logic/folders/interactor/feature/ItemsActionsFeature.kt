/*
 * A list feature that adds a mark-all-read action, driven by an edit mode controller.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.ui.fragments.mailbox.EditModeController

interface ItemsActionsFeature : ItemsListFeature {
    fun markAllRead(editModeController: EditModeController)
}
