package ru.pelraro.march.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects a view model's flows on the main thread and hands each value to the view, until the
 * lifecycle owner is destroyed.
 */
class UiFlowConsumer<V>(
    private val lifecycleOwner: LifecycleOwner,
    private val view: V
) : ViewModel.FlowConsumer<V> {

    override fun <R> invoke(flow: Flow<R>, callback: V.(R) -> Unit) {
        val job = CoroutineScope(Dispatchers.Main.immediate).launch {
            flow.collect { view.callback(it) }
        }
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    job.cancel()
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }
}
