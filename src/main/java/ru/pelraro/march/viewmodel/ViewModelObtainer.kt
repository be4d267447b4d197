/*
 * Fetches a view model from a store owner and binds it to a view through a lifecycle-tied
 * consumer.
 */
package ru.pelraro.march.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelObtainer(
    private val viewModelStore: ViewModelStoreOwner,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModelFactory: ViewModelProvider.Factory? = null
) {

    /**
     * Without a factory the provider uses the store owner's default factory.
     */
    private val provider: ViewModelProvider = if (viewModelFactory != null) {
        ViewModelProvider(viewModelStore, viewModelFactory)
    } else {
        ViewModelProvider(viewModelStore)
    }

    fun <V, VM : ViewModel<V>> obtain(clazz: Class<VM>, view: V): VM {
        val viewModel = provider[clazz]
        // bind runs on every obtain, even when the store returns an existing instance, so one view
        // model may be bound repeatedly.
        viewModel.bind(UiFlowConsumer(lifecycleOwner, view))
        return viewModel
    }

    fun <V, T, VM : ViewModelWithData<V, T>> obtainWithData(
        clazz: Class<VM>,
        view: V,
        data: T,
    ): VM {
        val viewModel = provider[clazz]
        // Data is set before bind; a reused instance keeps its first data.
        viewModel.setData(data)
        viewModel.bind(UiFlowConsumer(lifecycleOwner, view))
        return viewModel
    }

}
