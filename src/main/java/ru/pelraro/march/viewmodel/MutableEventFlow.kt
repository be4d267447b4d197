package ru.pelraro.march.viewmodel

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * A StateFlow that delivers an event once: collectors get a value only if it was assigned through
 * value since the last delivery.
 */
class MutableEventFlow<T> : MutableStateFlow<T> {

    /**
     * Null means nothing has been set yet. Reading value before the first set throws at the !!.
     */
    private val delegate: MutableStateFlow<T?> = MutableStateFlow(null)

    private val unposted = AtomicBoolean(false)

    /**
     * Counts the assignments through value. The delegate drops a value equal to its current one,
     * so collectors are woken by this count, and an event assigned twice is delivered twice.
     */
    private val posts = MutableStateFlow(0)

    override val subscriptionCount: StateFlow<Int> = posts.subscriptionCount

    override val replayCache: List<T>
        @Suppress("UNCHECKED_CAST")
        get() = delegate.replayCache as List<T>

    /**
     * emit, tryEmit and compareAndSet leave the flag unchanged, so their values reach collectors
     * only while an assignment is pending.
     */
    override suspend fun emit(value: T) {
        @Suppress("UNCHECKED_CAST")
        delegate.emit(value as T?)
    }

    override fun compareAndSet(expect: T, update: T): Boolean {
        @Suppress("UNCHECKED_CAST")
        return delegate.compareAndSet(expect as T?, update as T?)
    }

    @ExperimentalCoroutinesApi
    override fun resetReplayCache() = delegate.resetReplayCache()

    override fun tryEmit(value: T): Boolean {
        @Suppress("UNCHECKED_CAST")
        return delegate.tryEmit(value as T?)
    }

    override var value: T
        get() = delegate.value!!
        set(value) {
            // The flag and the value are set before the count changes, so the collector woken by
            // the new count sees both.
            unposted.set(true)
            delegate.value = value
            posts.update { it + 1 }
        }


    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        @Suppress("UNCHECKED_CAST")
        val eventCollector = EventFlowCollector(collector as FlowCollector<T?>, unposted)
        posts.collect { eventCollector.emit(delegate.value) }
    }

    /**
     * Passes a value on only if one was set since the last delivery.
     */
    class EventFlowCollector<T>(
        private val baseFlowCollector: FlowCollector<T>,
        private val unpostedValue: AtomicBoolean
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            // The initial null has the flag still false, so it is dropped. The flag is shared, so
            // with several collectors only the first gets the value.
            if (unpostedValue.get()) {
                unpostedValue.set(false)
                baseFlowCollector.emit(value)
            }
        }
    }
}
