/*
 * Hands out channels at once and binds each to a real factory later. A LazyDataChannel buffers its
 * observers and last value until attach creates the real channel. setFactory attaches every
 * pending one, and channels made afterwards attach on creation.
 */
package ru.pelraro.march.channel

/**
 * Gives channels before the real factory is known: each one keeps its observers and last value
 * until setFactory creates the channel it then forwards to.
 */
class LazyDataChannelFactory {

    private var factory: DataChannelFactory? = null
    private val pending = mutableListOf<LazyDataChannel<*>>()

    @Synchronized
    fun setFactory(factory: DataChannelFactory) {
        this.factory = factory
        // Runs under the factory lock, so a channel being created either lands in pending before
        // this loop or sees the factory.
        pending.forEach { it.attach(factory) }
        pending.clear()
    }

    fun <T> createDataChannel(): DataChannel<T> = create { it.createDataChannel() }

    fun <T> createStateChannel(comparator: StateComparator<T>): DataChannel<T> = create { it.createStateChannel(comparator) }

    @Synchronized
    private fun <T> create(creator: (DataChannelFactory) -> DataChannel<T>): DataChannel<T> {
        val channel = LazyDataChannel(creator)
        val current = factory
        if (current != null) channel.attach(current) else pending.add(channel)
        return channel
    }

    private class LazyDataChannel<T>(private val creator: (DataChannelFactory) -> DataChannel<T>) : DataChannel<T> {

        private var delegate: DataChannel<T>? = null
        private val observers = mutableListOf<(T) -> Unit>()
        private var lastValue: T? = null
        private var hasValue = false

        @Synchronized
        fun attach(factory: DataChannelFactory) {
            val channel = creator(factory)
            // Buffered observers move over before the kept value is posted, so each of them
            // receives it.
            observers.forEach { channel.observe(it) }
            observers.clear()
            if (hasValue) {
                // Only the last value kept is passed on; hasValue tells a kept null from none.
                @Suppress("UNCHECKED_CAST")
                channel.post(lastValue as T)
            }
            delegate = channel
        }

        override val value: T?
            @Synchronized get() = delegate?.value ?: lastValue

        @Synchronized
        override fun post(value: T) {
            delegate?.post(value) ?: keep(value)
        }

        @Synchronized
        override fun send(value: T) {
            delegate?.send(value) ?: keep(value)
        }

        @Synchronized
        override fun observe(observer: (T) -> Unit) {
            delegate?.observe(observer) ?: observers.add(observer)
        }

        private fun keep(value: T) {
            lastValue = value
            hasValue = true
        }
    }
}
