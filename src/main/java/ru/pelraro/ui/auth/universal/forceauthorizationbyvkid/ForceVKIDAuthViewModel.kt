package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.march.viewmodel.ViewModel

/**
 * The view model of the forced VK ID sign-in.
 */
@HiltViewModel
class ForceVKIDAuthViewModel @Inject constructor(
    private val interactor: ForceVKIDAuthInteractor
) : ViewModel<ForceVKIDAuthViewModel.View>() {

    override fun bind(consumer: FlowConsumer<View>) {}

    interface View
}
