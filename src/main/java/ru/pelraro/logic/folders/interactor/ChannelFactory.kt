package ru.pelraro.logic.folders.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.channel.SimpleStateComparator
import ru.pelraro.march.channel.StateComparator

/**
 * Channels for the features of an items list: state channels drop a value the comparator finds
 * the same as the current one, event channels pass every value.
 */
interface ChannelFactory {

    fun <T> createChannel(comparator: StateComparator<T> = SimpleStateComparator()): DataChannel<T>

    fun <T> createEventChannel(): DataChannel<T>
}
