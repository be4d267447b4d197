/*
 * Shows the theme picker as an authorized web page by supplying the factory hooks its base web
 * view activity calls. createWebViewInteractor builds the interactor with a cookie kit factory
 * injected from WebComponent. createPresenter combines that interactor with the configured theme
 * picker URL, the login, the standalone flag and analytics in ThemePickerPresenterImpl. The
 * activity itself fills two of the presenter's argument positions.
 */
package ru.pelraro.ui.theme

import android.content.Context
import android.webkit.WebView
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.pechkin.injectProperty
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory
import ru.pelraro.setup.WebComponent
import ru.pelraro.ui.webview.AbstractAuthorizedWebViewActivity
import ru.pelraro.ui.webview.ThemePickerPresenter
import ru.pelraro.ui.webview.ThemePickerPresenterImpl
import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.ui.webview.WebViewInteractorImpl
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ThemePickerActivity")
class ThemePickerActivity : AbstractAuthorizedWebViewActivity<ThemePickerPresenter, WebViewInteractor>(),
    ThemePickerPresenter.View {

    /**
     * webView may be null and is passed to the interactor as received.
     */
    override fun createWebViewInteractor(webView: WebView?): WebViewInteractor {
        val cookieKitFactory: CookieKitFactory = injectProperty(application, WebComponent::class, WebComponent::cookieKitFactory)
        return WebViewInteractorImpl(webView, cookieKitFactory)
    }

    override fun createPresenter(context: Context, webViewInteractor: WebViewInteractor, login: String): ThemePickerPresenter {
        // The URL is read from configuration each time a presenter is created.
        val baseUrl = ConfigurationRepository.from(applicationContext).configuration.themePickerUrl
        val analytics = MailAppDependencies.analytics(applicationContext)
        return ThemePickerPresenterImpl(this, webViewInteractor, this, login, baseUrl, isStandalone(), analytics)
    }

    // The page title is ignored; the screen always shows the theme picker title.
    override fun updateTitle(title: String?) {
        super.updateTitle(getString(R.string.theme_picker))
    }
}
