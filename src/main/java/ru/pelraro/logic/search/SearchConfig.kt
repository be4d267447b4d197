package ru.pelraro.logic.search

import android.content.Context
import ru.pelraro.config.ConfigurationRepository

/**
 * The mail search as the remote configuration sets it: the single (portal) search for mail is on
 * when its tabs name mail; it is initialized only where a portal search is set up.
 */
class SearchConfig(private val config: ru.pelraro.config.Configuration.SearchConfig) {

    fun isEnabled(): Boolean = isSingleSearchEnabled()

    fun isSingleSearchEnabled(): Boolean = config.singleSearchTabs.any { it.equals(MAIL_TAB, ignoreCase = true) }

    fun isSingleSearchInitialized(): Boolean = false

    fun useCustomSearchIcon(): Boolean = config.isUseNewSearchIcon

    companion object {
        private const val MAIL_TAB = "mail"

        @JvmStatic
        fun from(context: Context) =
            SearchConfig(ConfigurationRepository.from(context).configuration.searchConfig)
    }
}
