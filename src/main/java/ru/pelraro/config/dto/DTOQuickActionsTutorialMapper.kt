/*
 * Maps the quick actions tutorial section to a QuickActionsTutorial interface, implemented by the
 * private Tutorial data class below.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.QuickActionsTutorial
import ru.pelraro.mailapp.DTOConfiguration

/**
 * The design names a DesignName, ignoring case; anything else is MIDDLE_SWIPE_WITH_BACKGROUND.
 */
internal class DTOQuickActionsTutorialMapper : DTOMapper<DTOConfiguration.Config.QuickActionsTutorial, QuickActionsTutorial> {

    /**
     * The configured startCounter becomes the tutorial's show count.
     */
    override fun map(from: DTOConfiguration.Config.QuickActionsTutorial): QuickActionsTutorial =
        Tutorial(from.isEnabled, from.startCounter, QuickActionsTutorial.DesignName.values().firstOrNull { it.name.equals(from.tutorialDesignName, ignoreCase = true) } ?: QuickActionsTutorial.DesignName.MIDDLE_SWIPE_WITH_BACKGROUND)

    /**
     * Being a data class, two tutorials with equal values compare equal. The getters only return
     * the constructor values.
     */
    private data class Tutorial(
        private val enabled: Boolean,
        private val showCount: Int,
        private val designName: QuickActionsTutorial.DesignName
    ) : QuickActionsTutorial {
        override fun isEnabled() = enabled
        override fun getShowCount() = showCount
        override fun getDesignName() = designName
    }
}
