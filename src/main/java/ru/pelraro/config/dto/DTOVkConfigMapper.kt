/*
 * Maps the vk section into VkConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.VkConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the vk section.
 */
internal class DTOVkConfigMapper : DTOMapper<DTOConfiguration.Config.Vk, VkConfig> {

    /**
     * The widget, unread counter and stat event flags pass through unchanged.
     */
    override fun map(from: DTOConfiguration.Config.Vk): VkConfig =
        VkConfig(from.isShowWidget, from.isShowWidgetUnreadCounter, from.isVkStatEventsEnabled)
}
