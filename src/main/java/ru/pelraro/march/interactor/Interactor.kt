/*
 * Base class for screen logic: subclasses create data and state channels through a channel factory
 * installed after construction, get onCreate and onCleared from the view model that owns them, and
 * start coroutines with execute on whatever scope is current.
 */
package ru.pelraro.march.interactor

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.channel.DataChannelFactory
import ru.pelraro.march.channel.LazyDataChannelFactory
import ru.pelraro.march.channel.SimpleStateComparator
import ru.pelraro.march.channel.StateComparator

public abstract class Interactor() {

    private val lazyChannelFactory: LazyDataChannelFactory = LazyDataChannelFactory()

    // replaced by the view model's scope once the interactor is attached
    var scope: CoroutineScope = CoroutineScope(EmptyCoroutineContext)

    /**
     * Internal, so only this module sets it; InteractorViewModelFactory does so right after
     * construction, before onCreate runs.
     */
    internal fun setChannelFactory(factory: DataChannelFactory){
        lazyChannelFactory.setFactory(factory)
    }

    public open fun onCreate(){

    }

    public open fun onCleared() {

    }

    public fun< T> createDataChannel(): DataChannel<T>{
        return lazyChannelFactory.createDataChannel<T>()
    }

    public fun <T> dataChannel(): DataChannel<T> = createDataChannel()

    public fun <T> channel(): DataChannel<T> = createDataChannel()

    /**
     * Uses the default SimpleStateComparator, like createStateChannel called without arguments.
     */
    public fun <T> createProductDataChannel(): DataChannel<T> = stateChannel()

    public fun <T> createStateChannel(
        comparator: StateComparator<T> = SimpleStateComparator<T>()
    ): DataChannel<T> = stateChannel(comparator)

    public fun <T> stateChannel(
        comparator: StateComparator<T> = SimpleStateComparator<T>()
    ): DataChannel<T> {
        return lazyChannelFactory.createStateChannel(comparator)
    }

    /**
     * Reads scope at call time, so a call made before the view model assigns it launches on the
     * default scope, which nothing cancels.
     */
    public fun execute(block: suspend CoroutineScope.() -> Unit) {
        scope.launch { block() }
    }

}
