/*
 * Same flow as the calendar presenter, but for the general portal option under the key
 * "PortalSection". Section states toggle the row, and clicks go to the interactor. A promo
 * decision either shows the promo or activates portal mode at once. Its promo data only lists the
 * portal option feature to hide, and the other fields keep their default values.
 */
package ru.pelraro.ui.portal.promo

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PortalOptionPresenterImpl")
class PortalOptionPresenterImpl(
    interactorFactory: InteractorFactory,
    private val view: PortalOptionPresenter.View,
    private val analytics: MailAppAnalytics
) : PortalOptionPresenter {
    private val sectionInteractor = interactorFactory.createPortalSectionInteractor(
        PortalPromoData(featuresToHide = listOf(MailFeature.PORTAL_OPTION)),
        "PortalSection"
    )

    init {
        // States other than ShowSection and HideSection leave the row's visibility unchanged.
        sectionInteractor.sectionStateChannel().observe {
            if (it is PortalSectionInteractor.SectionState.ShowSection) {
                view.showSection()
            } else if (it is PortalSectionInteractor.SectionState.HideSection) {
                view.hideSection()
            }
        }
        // ShowPromo reports true to analytics and ShowPortalMode reports false, and any other
        // promo state is ignored.
        sectionInteractor.promoStateChannel().observe {
            if (it is PortalSectionInteractor.PromoState.ShowPromo) {
                logger.i("Showing promo dialog")
                view.showPromo()
                analytics.onPortalOptionInAccountsMenuClicked(true)
            } else if (it is PortalSectionInteractor.PromoState.ShowPortalMode) {
                logger.i("Activating portal mode immediately")
                analytics.onPortalOptionInAccountsMenuClicked(false)
                sectionInteractor.activatePortalMode()
            }
        }
    }

    override fun onClick() {
        logger.i("onClick!")
        sectionInteractor.onSectionClick()
    }

    companion object {

        private val logger = Log.getLog(PortalOptionPresenterImpl::class.java)

    }

}
