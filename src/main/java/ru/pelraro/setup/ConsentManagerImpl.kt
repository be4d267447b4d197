/*
 * Builds the consent tool from the consent manager settings in the ad config, and returns that
 * same provider from both the property and consentToolProvider().
 */
package ru.pelraro.setup

import net.consentmanager.sdk.CMPConsentTool
import net.consentmanager.sdk.model.CMPConfig
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.ui.auth.ConsentManagerDependencies

class ConsentManagerImpl(
    private val configRepo: AppProvider<ConfigurationRepository>
) : ConsentManager {
    /**
     * The repository is read only when this lambda runs, not at construction. The close listener
     * reuses the same consent config and the tool instance (this).
     */
    override val consentManager: AppProvider<CMPConsentTool> = singleton {
        val consentManagerConfig = configRepo.get(it).configuration.adConfig.consentManager
        val config = CMPConfig.createInstance(consentManagerConfig.id, consentManagerConfig.serverDomain, "example_app", "")
        CMPConsentTool.setLogMode(true)
        CMPConsentTool.createInstance(it.app(), config).apply {
            // Apply the user's choice once the consent screen is closed
            setCloseCmpConsentToolViewListener {
                ConsentManagerDependencies.applyConsent(it.app(), consentManagerConfig, this)
            }
        }
    }

    override fun consentToolProvider(): AppProvider<CMPConsentTool> {
        return consentManager
    }
}
