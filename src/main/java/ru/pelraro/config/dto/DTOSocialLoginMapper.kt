/*
 * Builds SocialLoginConfig from the socialLogin part of the configuration.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.SocialLoginConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the social_login section.
 */
internal class DTOSocialLoginMapper : DTOMapper<DTOConfiguration.Config, SocialLoginConfig> {

    override fun map(from: DTOConfiguration.Config): SocialLoginConfig =
        with(from.socialLogin) {
            // All ten values (host, scopes and eight flags) are copied in constructor order.
            // Swapping two adjacent Boolean arguments would still compile, so keep the order
            // aligned with the constructor.
            SocialLoginConfig(vkconnectHost, isVkconnectSignupEnabled, isVkconnectLoginEnabled, vkconnectScopes,
                isTwoFaBindEnabled, isSuperAppKitEnabled, isOnetapEnabled, isForceVkRegEnabled, isVkRegWithOnlyEmail,
                isVkRegWithFullData)
        }
}
