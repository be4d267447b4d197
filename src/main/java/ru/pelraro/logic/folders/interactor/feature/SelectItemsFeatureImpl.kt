/*
 * Publishes selection events on an event channel made by the factory. unselectAll posts
 * UNSELECT_ALL, and onCreate does the same, so every creation starts with nothing selected.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.folders.interactor.ChannelFactory
import ru.pelraro.logic.folders.interactor.SelectionEvent
import ru.pelraro.march.channel.DataChannel

class SelectItemsFeatureImpl(channelFactory: ChannelFactory) : SelectItemsFeature {

    override fun getSelectionChannel(): DataChannel<SelectionEvent> {
        return selectionChannel
    }

    override fun unselectAll() {
        getSelectionChannel().post(SelectionEvent.UNSELECT_ALL)
    }

    override fun onCreate() {
        unselectAll()
    }

    /**
     * Set while the constructor runs, so it exists before onCreate or unselectAll can post to it.
     */
    private val selectionChannel: DataChannel<SelectionEvent> = channelFactory.createEventChannel()
}
