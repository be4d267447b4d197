/*
 * Builds WebViewConfig from the webview section, building its events config and darkosha config
 * from their nested parts.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.WebViewConfig
import ru.pelraro.config.DarkoshaConfig
import ru.pelraro.config.MailWebViewEventsConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the webview section with its events and darkosha parts.
 */
internal class DTOWebConfigMapper : DTOMapper<DTOConfiguration.Config.WebviewConfig, WebViewConfig> {

    /**
     * Event logging and the analytics regex string feed MailWebViewEventsConfig. The five webview
     * flags, URL schemes and inner domains pass through unchanged. Darkosha's async, sneaky and
     * media-query values feed DarkoshaConfig, the last argument.
     */
    override fun map(from: DTOConfiguration.Config.WebviewConfig): WebViewConfig =
        WebViewConfig(
            MailWebViewEventsConfig(from.webviewEvent.isLoggingEnabled, from.webviewEvent.analyticsRegex),
            from.isTrustedUrlsLoadingViewEnabled, from.isThirdPartyCookiesEnabled, from.isWebviewDomStorageEnabled,
            from.isDisableServiceWorker, from.isForceDarkModeEnabled, from.urlSchemesForWebview, from.innerDomains,
            DarkoshaConfig(from.darkosha.darkModeAsync, from.darkosha.isDarkModeSneaky, from.darkosha.isDarkModeMediaQuery))
}
