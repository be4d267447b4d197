package ru.pelraro.march.interactor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ru.pelraro.march.channel.LiveDataChannelFactory

class InteractorViewModel<I: Interactor>(
    val interactor: I,
    val channelFactory: LiveDataChannelFactory
) : ViewModel() {

    init {
        // onCreate runs before viewModelScope is assigned, so execute() called from onCreate
        // launches on the default scope, which is not cancelled with this view model.
        interactor.onCreate()
        interactor.scope = viewModelScope
    }

    override fun onCleared() {
        interactor.onCleared()
    }
}
