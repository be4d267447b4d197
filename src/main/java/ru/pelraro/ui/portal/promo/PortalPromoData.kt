package ru.pelraro.ui.portal.promo

import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.ui.promosheet.PortalPromoSheet

/**
 * What a portal option row promotes: the dual-mode services it stands for, the features that
 * gate the row (it is hidden while any of them is off) and the portal service opened once the
 * portal mode is on.
 */
data class PortalPromoData(
    val services: List<DualModeService> = emptyList(),
    val featuresToHide: List<MailFeature<*>> = emptyList(),
    val portalServiceId: String? = null
) {

    fun promoContent(): PortalPromoSheet.PromoContent = PortalPromoSheet.PromoContent(portalServiceId)
}
