package ru.pelraro.portal

import ru.pelraro.logic.portal.DualModeService

/**
 * Portal mode of the mail app: whether it is available, whether the user has it on, and its
 * promo. Located through the Locator.
 */
interface PortalManager {

    /**
     * True when portal mode is both available and on.
     */
    fun isPortalEnabled(): Boolean

    /**
     * True when the configuration allows portal mode.
     */
    fun isAvailable(): Boolean

    /**
     * True when the user has portal mode on.
     */
    fun isEnabled(): Boolean

    /**
     * True once portal mode was activated from its promo.
     */
    fun isActivated(): Boolean

    fun shouldShowPromo(): Boolean

    fun activate()

    fun enable()

    fun disable()

    /**
     * Brings the state in line with the configuration of the current account; [force] even when
     * nothing seems changed.
     */
    fun refresh(force: Boolean)

    fun getDualModeManager(): DualModeManager

    /**
     * True when the text searched for is the portal's secret phrase.
     */
    fun isSecretPhrase(input: String): Boolean

    /**
     * The secret phrase was searched for: portal mode is activated.
     */
    fun applySecretPhrase()

    /**
     * Which services the dual (mail and portal) mode shows.
     */
    interface DualModeManager {
        fun isServiceEnabled(service: DualModeService): Boolean
    }
}
