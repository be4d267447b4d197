/*
 * Declares a component that exposes the consent tool provider through both a function and a
 * property.
 */
package ru.pelraro.setup

import net.consentmanager.sdk.CMPConsentTool
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.Component

interface ConsentManager: Component {
    fun consentToolProvider(): AppProvider<CMPConsentTool>

    val consentManager: AppProvider<CMPConsentTool>
}
