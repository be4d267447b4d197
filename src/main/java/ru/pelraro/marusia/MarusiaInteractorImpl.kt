/*
 * Decides whether the Marusia section should be visible and forwards open requests to observers.
 * Visibility is recomputed once in onCreate and again on every mailbox context change. The
 * listener is registered with the data manager in onCreate and removed in onCleared, so it only
 * receives callbacks between those two calls.
 */
package ru.pelraro.marusia

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.portal.PortalManager

class MarusiaInteractorImpl(
    private val dataManager: DataManager,
    private val portalManager: PortalManager
) : Interactor(), MarusiaInteractor, DataManager.ContextChangedListener {

    override val progressChannel = createStateChannel<Boolean>()

    override val openChannel = createDataChannel<Unit>()

    override val errorChannel = createDataChannel<Unit>()


    override val sectionStateChannel = createStateChannel<MarusiaInteractor.SectionState>()

    private fun postOpen() {
        openChannel.post(Unit)
    }

    /**
     * Both checks must pass: for example, the feature is enabled but the dual-mode service is off,
     * so the result is false and HideSection is posted.
     */
    private fun isMarusiaAvailable(): Boolean {
        return dataManager.getFeatureChecker().isFeatureEnabled(
            MailFeature.MARUSIA,
            dataManager.getApplication()
        ) && portalManager.getDualModeManager().isServiceEnabled(DualModeService.MARUSIA)
    }

    private fun updateSectionState() {
        if (isMarusiaAvailable()) {
            sectionStateChannel.post(MarusiaInteractor.SectionState.ShowSection)
        } else {
            sectionStateChannel.post(MarusiaInteractor.SectionState.HideSection)
        }
    }

    override fun openMarusia() {
        postOpen()
    }

    /**
     * The passed context, including null, is ignored; only the availability checks are rerun.
     */
    override fun onContextChanged(context: MailboxContext?) {
        updateSectionState()
    }

    override fun onCreate() {
        super.onCreate()
        // State is posted before the listener is added, so observers get an initial value even if
        // no context change ever fires.
        updateSectionState()
        dataManager.addContextChangeListener(this)
    }

    override fun onCleared() {
        dataManager.removeContextChangeListener(this)
        super.onCleared()
    }
}
