package ru.pelraro.ui.cloud.interactor

import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

/**
 * On creation gives the cloud information stored for the active mailbox, Fail when none is
 * stored; with no active mailbox the section closes.
 */
class CloudSectionInteractorImpl(private val dataManager: DataManager) : Interactor(), CloudSectionInteractor {

    private val result: DataChannel<CloudSectionInteractor.Result> = createDataChannel()
    private val close: DataChannel<Unit> = createDataChannel()

    override fun onCreate() {
        val mailboxContext = dataManager.mailboxContext
        if (mailboxContext == null) {
            close.post(Unit)
            return
        }
        val cloudInfo = dataManager.getCloudInfo(mailboxContext)
        result.post(
            if (cloudInfo != null) CloudSectionInteractor.Result.Success(cloudInfo) else CloudSectionInteractor.Result.Fail
        )
    }

    override fun resultEvent(): DataChannel<CloudSectionInteractor.Result> = result

    override fun closeEvent(): DataChannel<Unit> = close
}
