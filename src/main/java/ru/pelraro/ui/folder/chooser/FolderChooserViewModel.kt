/*
 * Reads the folder list from the interactor once, when the view model is built, and keeps it in a
 * state flow. bind collects that flow and passes each list to the view's showFolders.
 */
package ru.pelraro.ui.folder.chooser

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.march.viewmodel.ViewModel

/**
 * Gives the folder chooser the folders of the current account.
 */
@HiltViewModel
class FolderChooserViewModel @Inject constructor(
    private val interactor: FolderChooserInteractor
) : ViewModel<FolderChooserViewModel.View>() {

    /**
     * Only the constructor writes this flow, so every bound view receives the list read at
     * construction.
     */
    private val folders = MutableStateFlow(interactor.getFolders())

    override fun bind(consumer: FlowConsumer<View>) {
        consumer.collect(folders) { showFolders(it) }
    }

    interface View {
        fun showFolders(folders: List<MailBoxFolder>)
    }
}
