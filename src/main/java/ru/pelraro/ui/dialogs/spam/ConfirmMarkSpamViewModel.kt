/*
 * Hilt-injected view model that receives the interactor and string resolver but binds nothing:
 * bind is empty and its View declares no methods.
 */
package ru.pelraro.ui.dialogs.spam

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.util.StringResolver

/**
 * The view model of the mark-as-spam confirmation.
 */
@HiltViewModel
class ConfirmMarkSpamViewModel @Inject constructor(
    private val interactor: ConfirmMarkSpamInteractor,
    private val stringResolver: StringResolver
) : ViewModel<ConfirmMarkSpamViewModel.View>() {

    override fun bind(consumer: FlowConsumer<View>) {}

    interface View
}
