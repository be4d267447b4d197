package ru.pelraro.ui.webview

import android.accounts.Account
import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import ru.pelraro.auth.Authenticator
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory

/**
 * Runs on the given web view. The cookie kit factory is the one of the web component, which puts
 * the session cookies of the mail hosts into the web view's cookie store.
 */
class WebViewInteractorImpl(
    private val webView: WebView?,
    private val cookieKitFactory: CookieKitFactory
) : WebViewInteractor {

    @SuppressLint("SetJavaScriptEnabled")
    override fun configure() {
        webView?.settings?.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
    }

    override fun setWebChromeClient(client: WebChromeClient) {
        webView?.webChromeClient = client
    }

    override fun setWebViewClient(client: WebViewClient) {
        webView?.webViewClient = client
    }

    override fun setSupportMultipleWindows(support: Boolean) {
        webView?.settings?.apply {
            setSupportMultipleWindows(support)
            javaScriptCanOpenWindowsAutomatically = support
        }
    }

    /**
     * Loads the url in the session of the login: the account's access token goes with the request
     * as the mail API takes it (Authorization: Bearer ...).
     */
    override fun loadUrl(url: String, login: String?) {
        val view = webView ?: return
        val token = login?.let {
            Authenticator.getAccountManagerWrapper(view.context).getUserData(Account(it, "com.my.mail"), "ru.pelraro.oauth2.access")
        }
        view.loadUrl(url, if (token != null) mapOf("Authorization" to "Bearer $token") else emptyMap())
    }

    override fun bindTransport(transport: WebView.WebViewTransport) {
        transport.webView = webView
    }

    override fun goBack(): Boolean {
        val view = webView ?: return false
        if (!view.canGoBack()) {
            return false
        }
        view.goBack()
        return true
    }

    override fun destroy() {
        webView?.destroy()
    }
}
