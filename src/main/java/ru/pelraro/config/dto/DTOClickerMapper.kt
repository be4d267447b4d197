/*
 * Copies the clicker flag and both URLs into ClickerSettings unchanged.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.ClickerSettings
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the clicker section.
 */
internal class DTOClickerMapper : DTOMapper<DTOConfiguration.Config.ClickerConfig, ClickerSettings> {

    /**
     * The URLs are not checked or parsed here.
     */
    override fun map(from: DTOConfiguration.Config.ClickerConfig): ClickerSettings =
        ClickerSettings(from.isEnabled, from.linkUrl, from.apiUrl)
}
