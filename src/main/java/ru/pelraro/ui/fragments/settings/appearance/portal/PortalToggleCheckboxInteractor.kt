/*
 * Drives the portal checkbox in appearance settings. On creation it posts whether the portal
 * manager reports the feature enabled. Each click disables the portal, shows the promo dialog, or
 * enables it directly, and then reports the result to analytics.
 */
package ru.pelraro.ui.fragments.settings.appearance.portal

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.portal.PortalManager
import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.ui.promosheet.PortalPromoDialogWrapper

internal class PortalToggleCheckboxInteractor(
    private val promoDialogWrapper: PortalPromoDialogWrapper,
    private val analytics: MailAppAnalytics,
    private val portalManager: PortalManager
) : Interactor(), CheckboxInteractor {
    private val checkedState: DataChannel<Boolean> = createStateChannel()
    private val errorMessageChannel = createDataChannel<Int>()
    private val isPortalEnabled: Boolean
        get() = portalManager.isEnabled()

    override fun getCheckedState(): DataChannel<Boolean> = checkedState

    override fun getErrorMessage(): DataChannel<Int> = errorMessageChannel

    override fun onCheckboxClicked() {
        // Stays true unless the portal was on, so analytics also gets true when only the promo
        // dialog is shown.
        var newState = true

        if (isPortalEnabled) {
            portalManager.disable()
            newState = false
        } else {
            if (portalManager.shouldShowPromo()) {
                promoDialogWrapper.show()
            } else {
                portalManager.enable()
            }
        }

        analytics.onPortalEnableButtonInSettingsClicked(newState)
    }

    override fun onCreate() {
        checkedState.post(isPortalEnabled)
    }
}
