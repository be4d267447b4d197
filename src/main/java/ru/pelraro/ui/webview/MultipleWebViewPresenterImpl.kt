/*
 * Presenter for a web view that lets pages open extra windows. configureWebView turns on
 * multiple-window support, and the installed chrome client turns each onCreateWindow call into
 * OpenNewWindowParams. For a request made with a user gesture, the Message is stored in the shared
 * MessageContainer and the view is asked to show a new window.
 * MessageAuthorizedWebViewPresenterImpl reads the Message back through the same container lookup.
 * Requests without a gesture or without a Message are refused by returning false.
 */
package ru.pelraro.ui.webview

import android.app.Application
import android.content.Context
import android.os.Message
import android.webkit.WebView

import ru.pelraro.march.pechkin.provide
import ru.pelraro.setup.WebComponent
import ru.pelraro.ui.webview.attach.WebChromeClientWithAttach
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MultipleWebViewPresenterImpl")
open class MultipleWebViewPresenterImpl(
        context: Context,
        webViewInteractor: WebViewInteractor,
        private val view: MultipleWebViewPresenter.View,
        login: String?,
        url: String,
        changeAccount: Boolean
) : AuthorizedWebViewPresenterImpl(context, webViewInteractor, view, login, url, changeAccount), MultipleWebViewPresenter {

    private fun getMessageContainer(): MessageContainer {
        val application = getContext().applicationContext as Application
        return provide(application, WebComponent::class, WebComponent::messageContainer)
    }

    private fun openNewWindow(params: MultipleWebViewPresenter.OpenNewWindowParams): Boolean {
        val isUserGesture = params.isUserGesture

        // Returning false tells the WebView that no window was created, so a popup without a user
        // gesture is dropped and nothing is stored.
        if (!isUserGesture) {
            return false
        }

        // The Message is stored before showNewWindow, so the new window's presenter can find it
        // when it initializes.
        getMessageContainer().putMessage(params.message)
        getView().showNewWindow(params)

        return true
    }

    override fun configureWebView() {
        super.configureWebView()
        log.i("Configure webview to be able to open additional window")
        // Without this setting the WebView does not call onCreateWindow, so the chrome client
        // below would never receive window requests.
        getWebView().setSupportMultipleWindows(true)
    }

    override fun createWebChromeClient(): WebChromeClientWithAttach = MultiWebViewWebChromeClient()

    /**
     * Overridden to return the narrower view type, which makes showNewWindow reachable.
     */
    protected override fun getView(): MultipleWebViewPresenter.View = view

    private inner class MultiWebViewWebChromeClient : WebChromeClientWithAttach(getAttachHandler(), getView()) {

        override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
            log.i("Request to open new window was received: isGesture = $isUserGesture, message != null = ${resultMsg != null}")

            // A null resultMsg gives no transport to hand a new WebView back through, so the
            // request is refused.
            if (resultMsg == null) {
                return false
            }

            val openNewWindowParams = MultipleWebViewPresenter.OpenNewWindowParams(isUserGesture, resultMsg)
            return openNewWindow(openNewWindowParams)
        }

    }

    companion object {
        private val log = Log.getLog(MultipleWebViewPresenterImpl::class.java)
    }
}
