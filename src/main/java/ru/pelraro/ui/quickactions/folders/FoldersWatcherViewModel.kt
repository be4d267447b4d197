package ru.pelraro.ui.quickactions.folders

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import ru.pelraro.march.viewmodel.ViewModel

/**
 * Hands the archive folders state of the interactor to the view while it is bound.
 */
@HiltViewModel
class FoldersWatcherViewModel @Inject constructor(
    private val interactor: FoldersWatcherInteractor
) : ViewModel<FoldersWatcherViewModel.View>() {

    interface View {
        fun onAllArchiveSystemChanged(isAllArchiveSystem: Boolean)
    }

    override fun bind(consumer: FlowConsumer<View>) {
        consumer.collect(interactor.observeAllArchiveSystem().filterNotNull()) { onAllArchiveSystemChanged(it) }
    }
}
