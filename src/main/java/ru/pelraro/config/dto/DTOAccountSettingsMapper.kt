package ru.pelraro.config.dto

import java.util.regex.Pattern
import ru.pelraro.config.Configuration.AccountSettingsItem
import ru.pelraro.mailapp.DTOConfiguration

/**
 * One item per entry of a known type (the id names it, ignoring case); the URL pattern is the entry
 * URL quoted.
 */
internal class DTOAccountSettingsMapper : DTOMapper<List<DTOConfiguration.Config.AccountSettings>, List<AccountSettingsItem>> {

    override fun map(from: List<DTOConfiguration.Config.AccountSettings>): List<AccountSettingsItem> =
        from.mapNotNull { item -> AccountSettingsItem.Type.values().firstOrNull { it.name.equals(item.id, ignoreCase = true) }?.let { AccountSettingsItem(it, item.url, Pattern.compile(Pattern.quote(item.url))) } }
}
