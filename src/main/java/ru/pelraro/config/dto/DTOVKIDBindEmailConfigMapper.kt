/*
 * Maps the VK ID bind email promo section into VKIDBindEmailPromoConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.VKIDBindEmailPromoConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the VK ID bind email section.
 */
internal class DTOVKIDBindEmailConfigMapper : DTOMapper<DTOConfiguration.Config.VkidBindEmailPromo, VKIDBindEmailPromoConfig> {

    /**
     * The enabled flag and both request timeouts (social accounts, then bind email) pass through
     * unchanged.
     */
    override fun map(from: DTOConfiguration.Config.VkidBindEmailPromo): VKIDBindEmailPromoConfig =
        VKIDBindEmailPromoConfig(from.isEnabled, from.socialAccountsRequestTimeout, from.bindEmailRequestTimeout)
}
