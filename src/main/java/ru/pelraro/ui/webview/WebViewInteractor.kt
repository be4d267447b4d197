package ru.pelraro.ui.webview

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The web view of a signed-in screen. Every call does nothing once there is no web view (it
 * failed to be created).
 */
interface WebViewInteractor {

    fun configure()

    fun setWebChromeClient(client: WebChromeClient)

    fun setWebViewClient(client: WebViewClient)

    fun setSupportMultipleWindows(support: Boolean)

    /** Loads the url signed in with the login's session. */
    fun loadUrl(url: String, login: String?)

    /** Hands this web view to a window-creation request of another one. */
    fun bindTransport(transport: WebView.WebViewTransport)

    fun goBack(): Boolean

    fun destroy()
}
