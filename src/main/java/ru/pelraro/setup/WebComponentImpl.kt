/*
 * Supplies the web layer's dependencies as providers: a cookie kit factory chosen by
 * configuration, a message container, and an SSL certificates manager located through Locator. The
 * configuration repository and logger come from the providers passed to the constructor and are
 * resolved with the argument each provider lambda receives. Each getter method returns the
 * matching provider property.
 */
package ru.pelraro.setup

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactoryImpl
import ru.pelraro.portal.app.adapter.web.configurator.cookie.EmptyCookieKitFactory
import ru.pelraro.portal.kit.config.PermittedCookieProviderImpl
import ru.pelraro.portal.kit.util.PortalLogger
import ru.pelraro.ui.webview.MessageContainer
import ru.pelraro.ui.webview.MessageContainerImpl
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.Locator
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

class WebComponentImpl(
    private val configRepo: AppProvider<ConfigurationRepository>,
    private val logger: AppProvider<Logger>
) : WebComponent {

    /**
     * The configuration is read when this provider builds its value, so the choice between the
     * real and the empty factory follows the configuration at that moment.
     */
    override val cookieKitFactory: AppProvider<CookieKitFactory> = singleton {
        if (configRepo.get(it).getConfiguration().isCookieKitEnabled()) {
            CookieKitFactoryImpl(
                Portal.getCookieManager(), Portal.getDomainProvider(),
                PermittedCookieProviderImpl(configRepo.get(it)),
                PortalLogger(logger.get(it))
            )
        } else {
            // With the cookie kit disabled, callers still receive a factory object, just an
            // EmptyCookieKitFactory.
            EmptyCookieKitFactory()
        }
    }
    override val messageContainer: AppProvider<MessageContainer> = singleton {
        MessageContainerImpl()
    }
    /**
     * This manager is looked up from the application via Locator instead of being constructed
     * here, and it uses singletonWithoutInit rather than singleton.
     */
    override val sslCertificatesManager: AppProvider<SSLCertificatesManager> = singletonWithoutInit {
        Locator.locate(it.app, SSLCertificatesManager::class.java)
    }

    override fun getCookieKitFactoryProvider(): AppProvider<CookieKitFactory> = cookieKitFactory
    override fun getMessageContainerProvider(): AppProvider<MessageContainer> = messageContainer
    override fun getSslCertificatesManagerProvider(): AppProvider<SSLCertificatesManager> = sslCertificatesManager
}
