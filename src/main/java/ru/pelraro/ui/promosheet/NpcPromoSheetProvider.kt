package ru.pelraro.ui.promosheet

import android.content.Context
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.DataManager
import ru.pelraro.portal.PortalManager
import ru.pelraro.utils.Locator
import java.util.concurrent.TimeUnit

/**
 * The portal promo sheet of the NPC promo: due while the NPC promo is enabled in the
 * configuration, the portal manager wants the promo shown, and the configured period (days) has
 * passed since it was last shown.
 */
class NpcPromoSheetProvider(
    private val context: Context,
    private val config: Configuration,
    private val dataManager: DataManager,
    private val accountManagerWrapper: AccountManagerWrapper
) : PromoSheetProvider {

    private val prefs get() = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override suspend fun getPromoSheet(): PromoSheet? {
        val npcConfig = config.npcPromoConfig
        if (!npcConfig.isEnabled) {
            return null
        }
        val portalManager = Locator.from(context).locate(PortalManager::class.java)
        if (portalManager.isActivated() || !portalManager.shouldShowPromo()) {
            return null
        }
        val lastShown = prefs.getLong(KEY_LAST_SHOWN, 0L)
        val period = TimeUnit.DAYS.toMillis(npcConfig.period.toLong())
        return if (System.currentTimeMillis() - lastShown >= period) PortalPromoSheet() else null
    }

    override fun onPromoSheetShown() {
        prefs.edit().putLong(KEY_LAST_SHOWN, System.currentTimeMillis()).apply()
    }

    private companion object {
        const val PREFS_NAME = "npc_promo"
        const val KEY_LAST_SHOWN = "last_shown"
    }
}
