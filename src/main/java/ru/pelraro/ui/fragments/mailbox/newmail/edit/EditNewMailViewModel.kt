package ru.pelraro.ui.fragments.mailbox.newmail.edit

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.march.viewmodel.ViewModel

/**
 * View model of the screen that edits a letter already sent off.
 */
@HiltViewModel
class EditNewMailViewModel @Inject constructor(
    private val interactor: EditNewMailInteractor
) : ViewModel<EditNewMailViewModel.View>() {

    interface View

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        // nothing is pushed to the view
    }
}
