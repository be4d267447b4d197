package ru.pelraro.ui.webview

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import ru.pelraro.march.pechkin.injectProperty
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory
import ru.pelraro.setup.WebComponent

/**
 * Opens the url of the intent's data signed in with the account. A window the page opens on a
 * user's gesture goes to a MessageAuthorizedWebViewActivity of its own.
 */
open class AuthorizedWebViewActivity :
    AbstractAuthorizedWebViewActivity<AuthorizedWebViewPresenter, WebViewInteractor>(),
    MultipleWebViewPresenter.View {

    override fun createWebViewInteractor(webView: WebView?): WebViewInteractor {
        val cookieKitFactory: CookieKitFactory = injectProperty(application, WebComponent::class, WebComponent::cookieKitFactory)
        return WebViewInteractorImpl(webView, cookieKitFactory)
    }

    override fun createPresenter(context: Context, webViewInteractor: WebViewInteractor, login: String?): AuthorizedWebViewPresenter =
        MultipleWebViewPresenterImpl(context, webViewInteractor, this, login, intent.dataString.orEmpty(), isChangeAccount())

    override fun showNewWindow(params: MultipleWebViewPresenter.OpenNewWindowParams) {
        startActivity(
            Intent(this, MessageAuthorizedWebViewActivity::class.java)
                .putExtra(EXTRA_LOGIN, intent.getStringExtra(EXTRA_LOGIN))
        )
    }
}
