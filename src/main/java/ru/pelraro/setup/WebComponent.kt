package ru.pelraro.setup

import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.Component
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory
import ru.pelraro.ui.webview.MessageContainer
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

/**
 * What the web views share: the cookie kit, the container of the shown message and the manager of
 * installed SSL certificates. Kotlin callers read the properties, Java callers the provider getters;
 * both give the same providers.
 */
interface WebComponent : Component {
    val cookieKitFactory: AppProvider<CookieKitFactory>
    val messageContainer: AppProvider<MessageContainer>
    val sslCertificatesManager: AppProvider<SSLCertificatesManager>

    fun getCookieKitFactoryProvider(): AppProvider<CookieKitFactory> = cookieKitFactory
    fun getMessageContainerProvider(): AppProvider<MessageContainer> = messageContainer
    fun getSslCertificatesManagerProvider(): AppProvider<SSLCertificatesManager> = sslCertificatesManager
}
