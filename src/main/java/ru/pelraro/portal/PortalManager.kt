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
     * Reads the configuration again; [force] also drops what is cached.
     */
    fun refresh(force: Boolean)

    fun getDualModeManager(): DualModeManager

    /**
     * Which services the dual (mail and portal) mode shows.
     */
    interface DualModeManager {
        fun isServiceEnabled(service: DualModeService): Boolean
    }
}
