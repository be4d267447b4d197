/*
 * Maps the search section into SearchConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.SearchConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the search section.
 */
internal class DTOSearchConfigMapper : DTOMapper<DTOConfiguration.Config.Search, SearchConfig> {

    /**
     * The analytics, offline search, sites search and forced old search flags, the single search
     * tabs and the new icon flag pass through unchanged, in constructor order.
     */
    override fun map(from: DTOConfiguration.Config.Search): SearchConfig =
        SearchConfig(from.isRequestAnalyticsEnabled, from.isMailOfflineSearchEnabled, from.isSitesSearchEnabled, from.isForceOldMailSearch, from.singleSearchTabs, from.isUseNewSearchIcon)
}
