package ru.pelraro.march.interactor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ru.pelraro.march.channel.LiveDataChannelFactory

class InteractorViewModel<I: Interactor>(
    val interactor: I,
    val channelFactory: LiveDataChannelFactory
) : ViewModel() {

    init {
        // viewModelScope is assigned before onCreate runs, so execute() called from onCreate
        // launches on the scope that is cancelled with this view model.
        interactor.scope = viewModelScope
        interactor.onCreate()
    }

    override fun onCleared() {
        interactor.onCleared()
    }
}
