/*
 * Base view model that runs work off the main thread and has subclasses wire their flows to a view
 * through a FlowConsumer.
 */
package ru.pelraro.march.viewmodel

import androidx.annotation.RestrictTo
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class ViewModel<V> : androidx.lifecycle.ViewModel() {

    fun execute(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            // Launched in viewModelScope, so clearing the view model cancels the work, while the
            // block itself runs on the Default dispatcher.
            withContext(Dispatchers.Default) {
                block.invoke(this)
            }
        }
    }

    abstract fun bind(consumer: FlowConsumer<V>)

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public override fun onCleared() {

    }

    interface FlowConsumer<T> {

        fun <R> invoke(flow: Flow<R>, callback: T.(R) -> Unit)

        fun <R> collect(flow: Flow<R>, callback: T.(R) -> Unit) = invoke(flow, callback)

    }

}
