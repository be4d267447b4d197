package ru.pelraro.portal

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Portal mode from the configuration (its portal section) and the user's choice, kept in private
 * preferences. Until the user chooses, the configuration's default for new users holds. The
 * configuration is read on every call, so refresh has nothing to reload.
 */
@LogConfig(logLevel = Level.D, logTag = "PortalManagerImpl")
class PortalManagerImpl(context: Context) : PortalManager {

    private val appContext = context.applicationContext
    private val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val portalConfig
        get() = ConfigurationRepository.from(appContext).getConfiguration().getPortal()

    private val dualModeManager = object : PortalManager.DualModeManager {
        /**
         * Outside portal mode the mail app shows the services itself; in portal mode they are
         * portal apps.
         */
        override fun isServiceEnabled(service: DualModeService): Boolean = !isPortalEnabled()
    }

    override fun isPortalEnabled(): Boolean = portalConfig.isPortalEnabled() && isEnabled()

    override fun isAvailable(): Boolean = portalConfig.isPortalEnabled()

    override fun isEnabled(): Boolean =
        if (prefs.contains(KEY_ENABLED)) prefs.getBoolean(KEY_ENABLED, false) else portalConfig.isPortalEnabledForNew() == true

    override fun isActivated(): Boolean = prefs.getBoolean(KEY_ACTIVATED, false)

    override fun shouldShowPromo(): Boolean = portalConfig.isPortalEnabled() && !isActivated()

    override fun activate() {
        prefs.edit().putBoolean(KEY_ACTIVATED, true).apply()
        enable()
    }

    override fun enable() {
        LOG.i("portal mode on")
        prefs.edit().putBoolean(KEY_ENABLED, true).apply()
    }

    override fun disable() {
        LOG.i("portal mode off")
        prefs.edit().putBoolean(KEY_ENABLED, false).apply()
    }

    override fun refresh(force: Boolean) {
        LOG.d("refresh, force = $force, portal enabled = ${isPortalEnabled()}")
    }

    override fun getDualModeManager(): PortalManager.DualModeManager = dualModeManager

    override fun isSecretPhrase(input: String): Boolean = portalConfig.matchesSecretPhrase(input)

    override fun applySecretPhrase() {
        activate()
    }

    companion object {
        private val LOG = Log.getLog(PortalManagerImpl::class.java)
        private const val PREFS_NAME = "portal_manager"
        private const val KEY_ENABLED = "portal_enabled"
        private const val KEY_ACTIVATED = "portal_activated"
    }
}
