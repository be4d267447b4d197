/*
 * Maps the payment center section into PaymentCenterSettings, copying the flags, URL and limits,
 * and resolving the scanner refresh mode by name.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.PaymentCenterSettings
import ru.pelraro.config.Configuration.PaymentCenterSettings.RefreshWebViewConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * The refresh mode names a RefreshWebViewConfig, ignoring case; anything else is NONE.
 */
internal class DTOPaymentCenterMapper : DTOMapper<DTOConfiguration.Config.PaymentCenterSettings, PaymentCenterSettings> {

    /**
     * The refresh mode comparison ignores case, so "none" or "None" both give NONE, and any name
     * that matches no constant also falls back to NONE. The limits pass through without range
     * checks.
     */
    override fun map(from: DTOConfiguration.Config.PaymentCenterSettings): PaymentCenterSettings =
        PaymentCenterSettings(from.isEnabledInAccountMenu, from.isUnpaidBillsCounterEnabled, from.url, from.finesLimit,
            from.billsLimit, from.isQrScannerEnabled,
            RefreshWebViewConfig.values().firstOrNull { it.name.equals(from.refreshWebviewAfterScanner, ignoreCase = true) } ?: RefreshWebViewConfig.NONE)
}
