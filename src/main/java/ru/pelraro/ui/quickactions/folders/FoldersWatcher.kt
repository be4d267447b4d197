package ru.pelraro.ui.quickactions.folders

import ru.pelraro.config.Configuration
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.ui.fragments.InteractorAccessor

/**
 * Tells the list controller and a listener whether the read quick action may be used in archive
 * folders: always when the configuration enables it for custom archives, otherwise only while
 * every archive folder is a system folder.
 */
class FoldersWatcher(
    private val obtainer: ViewModelObtainer,
    private val config: Configuration.QuickActionSwipeRightConfig,
    interactorAccessor: InteractorAccessor?
) : FoldersWatcherViewModel.View {

    private var controller: OnArchiveFoldersListener? = null
    private var listener: OnArchiveFoldersListener? = null

    fun setController(controller: OnArchiveFoldersListener?) {
        this.controller = controller
    }

    fun setListener(listener: OnArchiveFoldersListener?) {
        this.listener = listener
    }

    fun start() {
        obtainer.obtain(FoldersWatcherViewModel::class.java, this)
    }

    override fun onAllArchiveSystemChanged(isAllArchiveSystem: Boolean) {
        val value = config.isEnabledForCustomArchives || isAllArchiveSystem
        controller?.onArchiveFoldersChanged(value)
        listener?.onArchiveFoldersChanged(value)
    }
}
