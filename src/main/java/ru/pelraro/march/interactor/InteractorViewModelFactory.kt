/*
 * Each create call makes a fresh LiveDataChannelFactory and interactor, and installs the factory
 * before InteractorViewModel's constructor calls onCreate. The requested modelClass is ignored.
 */
package ru.pelraro.march.interactor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.pelraro.march.channel.LiveDataChannelFactory

class InteractorViewModelFactory<I: Interactor>(
    private val creator: ()->I
) : ViewModelProvider.Factory{

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val channelFactory = LiveDataChannelFactory()
        val interactor = creator().apply {
            setChannelFactory(channelFactory)
        }
        return InteractorViewModel(interactor, channelFactory) as T
    }

}
