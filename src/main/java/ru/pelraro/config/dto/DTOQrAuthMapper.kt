/*
 * Builds QrAuthConfig from the qrAuth part of the whole configuration.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.QrAuthConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the qr_auth section.
 */
internal class DTOQrAuthMapper : DTOMapper<DTOConfiguration.Config, QrAuthConfig> {

    /**
     * The web auth flag, both warning flags and the no-account help value pass through unchanged.
     */
    override fun map(from: DTOConfiguration.Config): QrAuthConfig =
        with(from.qrAuth) { QrAuthConfig(isWebAuthEnabled, isShowConfirmWarning, isShowDomainWarning, helpNoAccount) }
}
