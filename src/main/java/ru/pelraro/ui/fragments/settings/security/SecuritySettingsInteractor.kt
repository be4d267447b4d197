/*
 * Decides which security rows appear for the current mailbox profile and publishes the list once,
 * in onCreate, through its data channel. Items are added in a fixed order, so the screen order
 * follows these checks and not the order of the enum. Each row depends on one MailFeature being
 * supported.
 */
package ru.pelraro.ui.fragments.settings.security

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.settings.screen.SettingsInteractor

class SecuritySettingsInteractor(
        private val context: Context
) : SettingsInteractor<SecuritySettingsItems>() {

    /**
     * Created by the base class's createDataChannel and exposed as channel. onCreate posts to it.
     */
    private val itemsChannel: DataChannel<List<SecuritySettingsItems>> = createDataChannel()

    override val channel: DataChannel<List<SecuritySettingsItems>> = itemsChannel

    override fun onCreate() {
        val items = mutableListOf<SecuritySettingsItems>()
        ConfigurationRepository.from(context).getConfiguration().getPrivacyConfig()

        // RECOVERY and ADD_PHONE exclude each other. If both features are supported, only RECOVERY
        // is shown. ADD_PHONE appears only when recovery is not supported.
        if (isFeatureEnabled(MailFeature.RECOVERY)) {
            items.add(SecuritySettingsItems.RECOVERY)
        } else if (isFeatureEnabled(MailFeature.ADD_PHONE)) {
            items.add(SecuritySettingsItems.ADD_PHONE)
        }

        if (isFeatureEnabled(MailFeature.GARAGE)) {
            items.add(SecuritySettingsItems.GARAGE)
        }

        if (isFeatureEnabled(MailFeature.OAUTH)) {
            items.add(SecuritySettingsItems.OAUTH)
        }

        if (isFeatureEnabled(MailFeature.AUTH_TYPE_CHANGE)) {
            items.add(SecuritySettingsItems.AUTH_TYPE)
        }

        if (isFeatureEnabled(MailFeature.CHANGE_PASSWORD)) {
            items.add(SecuritySettingsItems.CHANGE_PASSWORD)
        }
        // Posted even when empty, so the screen then shows no rows.
        channel.post(items)
    }

    /**
     * Each check reads the current profile again from CommonDataManager and wraps it in a new
     * BaseMailboxContext, so every check sees the profile as it is at call time.
     */
    private fun isFeatureEnabled(feature: MailFeature<Context>): Boolean {
        val profile = CommonDataManager.getInstance(context).getMailboxContext().getProfile()
        return BaseMailboxContext(profile).isFeatureSupported(feature, context)
    }
}
