package ru.pelraro.march.channel

interface DataChannelFactory {

    fun <T> createDataChannel(): DataChannel<T>

    /**
     * A channel that drops a value the comparator finds the same as the current one.
     */
    fun <T> createStateChannel(comparator: StateComparator<T>): DataChannel<T>
}
