/*
 * Drives the calendar portal option through a portal section interactor keyed "CalendarSection".
 * Section states toggle the row's visibility, and each click is passed on to the interactor. The
 * interactor's promo decision either opens the promo sheet or switches to portal mode at once, and
 * each of the two outcomes sends an analytics event.
 */
package ru.pelraro.ui.portal.promo

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "CalendarPortalOptionPresenterImpl")
class CalendarPortalOptionPresenterImpl(
    interactorFactory: InteractorFactory,
    private val view: CalendarPortalOptionPresenter.View,
    private val analytics: MailAppAnalytics,
    portalPromoData: PortalPromoData
) : CalendarPortalOptionPresenter {
    private val sectionInteractor =
        interactorFactory.createPortalSectionInteractor(portalPromoData, "CalendarSection")

    init {
        // Any state other than ShowSection or HideSection leaves the view unchanged.
        sectionInteractor.sectionStateChannel().observe {
            if (it is PortalSectionInteractor.SectionState.ShowSection) {
                view.showSection()
            } else if (it is PortalSectionInteractor.SectionState.HideSection) {
                view.hideSection()
            }
        }
        // The analytics flag is true when the promo is shown and false when portal mode is
        // activated directly, and other promo states are ignored.
        sectionInteractor.promoStateChannel().observe {
            if (it is PortalSectionInteractor.PromoState.ShowPromo) {
                logger.i("Showing promo dialog")
                view.showPromo()
                analytics.sendPromotePortalOnClickCalendarItem(true)
            } else if (it is PortalSectionInteractor.PromoState.ShowPortalMode) {
                logger.i("Activating portal mode immediately")
                analytics.sendPromotePortalOnClickCalendarItem(false)
                sectionInteractor.activatePortalMode()
            }
        }
    }

    override fun onClick() {
        logger.i("onClick!")
        sectionInteractor.onSectionClick()
    }

    companion object {

        private val logger = Log.getLog(CalendarPortalOptionPresenterImpl::class.java)

    }

}
