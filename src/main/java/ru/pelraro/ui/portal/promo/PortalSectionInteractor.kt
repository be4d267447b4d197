package ru.pelraro.ui.portal.promo

import ru.pelraro.march.channel.DataChannel

/**
 * State of a portal option row: whether it is shown, and what a click on it leads to.
 */
interface PortalSectionInteractor {

    fun sectionStateChannel(): DataChannel<SectionState>

    fun promoStateChannel(): DataChannel<PromoState>

    fun onSectionClick()

    fun activatePortalMode()

    sealed class SectionState {
        object ShowSection : SectionState()
        object HideSection : SectionState()
    }

    sealed class PromoState {
        /** The promo sheet is to be shown first. */
        object ShowPromo : PromoState()
        /** The portal mode is to be turned on at once. */
        object ShowPortalMode : PromoState()
    }
}
