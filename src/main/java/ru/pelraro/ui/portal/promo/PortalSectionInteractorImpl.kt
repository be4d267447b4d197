package ru.pelraro.ui.portal.promo

import android.content.Context
import android.content.Intent
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.portal.PortalManager
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * The row is shown while the portal mode is available but off and every feature of the promo data is on. A
 * click leads to the promo sheet while the portal manager still wants it shown, otherwise straight
 * to the portal mode, which then shows: the mailbox opens again as the launcher opens it, in portal mode.
 */
@LogConfig(logTag = "PortalSectionInteractorImpl")
class PortalSectionInteractorImpl(
    private val context: Context,
    private val dataManager: DataManager,
    private val portalManager: PortalManager,
    private val promoData: PortalPromoData,
    private val sectionName: String
) : Interactor(), PortalSectionInteractor {

    private val sectionState: DataChannel<PortalSectionInteractor.SectionState> = stateChannel()
    private val promoState: DataChannel<PortalSectionInteractor.PromoState> = createDataChannel()

    override fun onCreate() {
        updateSection()
    }

    override fun sectionStateChannel(): DataChannel<PortalSectionInteractor.SectionState> = sectionState

    override fun promoStateChannel(): DataChannel<PortalSectionInteractor.PromoState> = promoState

    override fun onSectionClick() {
        promoState.post(
            if (portalManager.shouldShowPromo()) {
                PortalSectionInteractor.PromoState.ShowPromo
            } else {
                PortalSectionInteractor.PromoState.ShowPortalMode
            }
        )
    }

    override fun activatePortalMode() {
        LOG.i("$sectionName: activating portal mode")
        portalManager.activate()
        updateSection()
        context.startActivity(Intent(context, SplashScreenActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    private fun updateSection() {
        @Suppress("UNCHECKED_CAST")
        val featuresOn = promoData.featuresToHide.all {
            dataManager.isFeatureEnabled(it as MailFeature<Context>, context)
        }
        sectionState.post(
            if (featuresOn && portalManager.isAvailable() && !portalManager.isEnabled()) {
                PortalSectionInteractor.SectionState.ShowSection
            } else {
                PortalSectionInteractor.SectionState.HideSection
            }
        )
    }

    companion object {
        private val LOG = Log.getLog(PortalSectionInteractorImpl::class.java)
    }
}
