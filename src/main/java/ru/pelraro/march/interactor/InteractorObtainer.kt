package ru.pelraro.march.interactor

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Gives the interactor of a class kept in the owner's view model store: the creator runs only when
 * the store holds none yet, so the interactor outlives configuration changes; its channels' new
 * observers leave them when the owner is destroyed.
 */
class InteractorObtainer(private val owner: ViewModelStoreOwner) {

    @Suppress("UNCHECKED_CAST")
    fun <I : Interactor> obtain(clazz: Class<I>, creator: () -> I): I {
        val viewModel = ViewModelProvider(owner, InteractorViewModelFactory(creator))
            .get(clazz.name, InteractorViewModel::class.java)
        viewModel.channelFactory.lifecycleOwner = owner as? LifecycleOwner
        return viewModel.interactor as I
    }

    /**
     * As [obtain], with one interactor per key: interactors of one class under different keys are
     * kept apart.
     */
    @Suppress("UNCHECKED_CAST")
    fun <I : Interactor> obtainKeyed(clazz: Class<I>, key: String, creator: () -> I): I {
        val viewModel = ViewModelProvider(owner, InteractorViewModelFactory(creator))
            .get(clazz.name + ":" + key, InteractorViewModel::class.java)
        viewModel.channelFactory.lifecycleOwner = owner as? LifecycleOwner
        return viewModel.interactor as I
    }
}
