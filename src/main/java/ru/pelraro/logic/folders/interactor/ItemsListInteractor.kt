/*
 * Extends the loading contract with the channels a full folder screen observes (bottom bar,
 * loading flag, drawer, ads, load completion and selection) and adds a mark-all-read action.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.usecase.StateForAds
import ru.pelraro.logic.usecase.StateForBottomBar
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.fragments.mailbox.EditModeController

interface ItemsListInteractor : LoadItemsInteractor {

    val bottomBarStateChannel: DataChannel<StateForBottomBar>

    /**
     * In FolderItemsInteractorImpl this carries the load feature's loadingState, while
     * loadingChannel carries its completionEvents.
     */
    val flagChannel: DataChannel<Boolean>

    val drawerStateChannel: DataChannel<ItemsDrawerState>

    val adsStateChannel: DataChannel<StateForAds>

    val loadingChannel: DataChannel<Unit>

    val selectionChannel: DataChannel<SelectionEvent>

    fun markAllRead(editModeController: EditModeController)
}
