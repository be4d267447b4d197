/*
 * Turns each entry of the accountManagerAnalytics list into an AccountManagerAnalytics of its name
 * and type, keeping order and count. An empty list gives an empty collection.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.AccountManagerAnalytics
import ru.pelraro.mailapp.DTOConfiguration

/**
 * One entry per configured account type.
 */
internal class DTOAccountManagerAnalyticsMapper : DTOMapper<DTOConfiguration.Config, Collection<AccountManagerAnalytics>> {

    override fun map(from: DTOConfiguration.Config): Collection<AccountManagerAnalytics> =
        from.accountManagerAnalytics.map { AccountManagerAnalytics(it.name, it.type) }
}
