/*
 * Maps the VK bind-in-settings section into VkBindInSettingsConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.VkBindInSettingsConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the vk_bind_in_settings section.
 */
internal class DTOVkBindInSettingsConfigMapper : DTOMapper<DTOConfiguration.Config.VkBindInSettings, VkBindInSettingsConfig> {

    /**
     * Only the enabled flag and the bind email request timeout are carried over, unchanged.
     */
    override fun map(from: DTOConfiguration.Config.VkBindInSettings): VkBindInSettingsConfig =
        VkBindInSettingsConfig(from.isEnabled, from.bindEmailRequestTimeout)
}
