package ru.pelraro.logic.folders.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.channel.StateComparator
import ru.pelraro.march.interactor.Interactor

/**
 * Makes the channels on the interactor that owns the features.
 */
class ChannelFactoryImpl(private val interactor: Interactor) : ChannelFactory {

    override fun <T> createChannel(comparator: StateComparator<T>): DataChannel<T> = interactor.stateChannel(comparator)

    override fun <T> createEventChannel(): DataChannel<T> = interactor.createDataChannel()
}
