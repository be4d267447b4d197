/*
 * Builds the interactor of the portal mode switch from the promo dialog, analytics and the
 * PortalManager found by the Locator, instead of from a stored preference.
 */
package ru.pelraro.ui.fragments.settings.appearance.portal

import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.portal.PortalManager
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.ui.promosheet.PortalPromoDialogWrapper
import ru.pelraro.utils.Locator

/**
 * The interactor of the portal mode switch: its state is the PortalManager's, not a preference.
 */
class PortalToggleInteractorFactory(private val fragment: Fragment) : ItemsInteractorFactoryImpl(fragment) {

    /**
     * The interactor is obtained by its class together with prefKey. The lambda calls
     * requireActivity and requireContext, so the fragment must be attached when it runs.
     */
    override fun createCheckboxInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor =
        getObtainer().obtainKeyed(PortalToggleCheckboxInteractor::class.java, prefKey) {
            PortalToggleCheckboxInteractor(
                PortalPromoDialogWrapper(fragment.requireActivity()),
                MailAppDependencies.analytics(fragment.requireContext()),
                Locator.from(fragment.requireContext()).locate(PortalManager::class.java)
            )
        }
}
