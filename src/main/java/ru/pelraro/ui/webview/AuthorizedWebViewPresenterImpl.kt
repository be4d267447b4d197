/*
 * Presents a web view signed in with the login. onCreate configures the view, installs a chrome
 * client that routes file choosers here and a client that reports load errors to the view, then
 * loads the url. A file chooser starts an activity for REQUEST_CHOOSE_FILE and keeps the WebView's
 * callback until onActivityResult or onDestroy answers it. Subclasses override the configure,
 * chrome client and load steps.
 */
package ru.pelraro.ui.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import ru.pelraro.ui.webview.attach.WebChromeClientWithAttach
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Loads the url in the web view signed in with the login. Links stay in the web view; a page that
 * fails to load shows the error. Subclasses change the web view setup, the chrome client and what
 * is loaded.
 */
@LogConfig(logTag = "AuthorizedWebViewPresenterImpl")
open class AuthorizedWebViewPresenterImpl(
    private val context: Context,
    private val webViewInteractor: WebViewInteractor,
    private val view: AuthorizedWebViewPresenter.View,
    private val login: String?,
    private val url: String,
    private val changeAccount: Boolean
) : AuthorizedWebViewPresenter {

    /**
     * The callback of the chooser now open, or null when no chooser is open.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null

    private val attachHandler = object : WebChromeClientWithAttach.AttachHandler {
        override fun chooseFiles(
            callback: ValueCallback<Array<Uri>>,
            params: WebChromeClient.FileChooserParams
        ): Boolean {
            // A chooser still open gets no files.
            fileCallback?.onReceiveValue(null)
            fileCallback = callback
            view.startActivityForResult(params.createIntent(), REQUEST_CHOOSE_FILE)
            // Returning true tells the WebView that the chooser is handled here and that the
            // callback will be answered.
            return true
        }
    }

    fun getContext(): Context = context

    fun getWebView(): WebViewInteractor = webViewInteractor

    /**
     * This getter is open so subclasses can swap the view; the error client and the chrome client
     * read the view through it.
     */
    protected open fun getView(): AuthorizedWebViewPresenter.View = view

    fun getLogin(): String? = login

    fun getUrl(): String = url

    /** Whether the screen was opened to sign in with another account. */
    fun isChangeAccount(): Boolean = changeAccount

    fun getAttachHandler(): WebChromeClientWithAttach.AttachHandler = attachHandler

    override fun onCreate() {
        configureWebView()
        webViewInteractor.setWebChromeClient(createWebChromeClient())
        webViewInteractor.setWebViewClient(object : WebViewClient() {
            override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                log.w("Page $failingUrl failed: $errorCode $description")
                getView().showError()
            }
        })
        // Loading comes last so both clients are in place for the first page.
        initWebView()
    }

    protected open fun configureWebView() {
        webViewInteractor.configure()
    }

    protected open fun createWebChromeClient(): WebChromeClientWithAttach =
        WebChromeClientWithAttach(attachHandler, getView())

    protected open fun initWebView() {
        webViewInteractor.loadUrl(url, login)
    }

    /**
     * False lets the activity fall back to the default back action.
     */
    override fun onBackPressed(): Boolean = webViewInteractor.goBack()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CHOOSE_FILE) {
            // A cancelled or failed pick answers null, which the WebView takes as no files chosen.
            fileCallback?.onReceiveValue(
                if (resultCode == Activity.RESULT_OK) WebChromeClient.FileChooserParams.parseResult(resultCode, data) else null
            )
            // The callback is cleared so onDestroy does not answer the same callback again.
            fileCallback = null
        }
    }

    override fun onClose() {
        getView().close()
    }

    override fun onDestroy() {
        // A chooser still open when the screen goes away is answered with no files.
        fileCallback?.onReceiveValue(null)
        fileCallback = null
        webViewInteractor.destroy()
    }

    companion object {
        private val log = Log.getLog(AuthorizedWebViewPresenterImpl::class.java)

        const val REQUEST_CHOOSE_FILE = 4201
    }
}
