package ru.pelraro.ui.auth.universal.logscollector

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import ru.pelraro.march.viewmodel.ViewModel

/**
 * The view model of the sign-in logs collector; the collecting runs in the app scope on the IO
 * dispatcher, so it outlives the screen.
 */
@HiltViewModel
class LoginLogsViewModel @Inject constructor(
    private val interactor: LoginLogsInteractor,
    private val appScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher
) : ViewModel<LoginLogsViewModel.View>() {

    override fun bind(consumer: FlowConsumer<View>) {}

    interface View
}
