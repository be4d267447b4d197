/*
 * Presenter for a web view opened as a new window. On init it takes the Message stored in the
 * shared MessageContainer, binds its WebViewTransport to this presenter's WebView and sends the
 * Message to its target. If the message or transport is missing, the screen closes; if that step
 * throws a RuntimeException, an error is shown instead. When the page closes the window through
 * onCloseWindow, the screen closes as well.
 */
package ru.pelraro.ui.webview

import android.app.Application
import android.content.Context
import android.webkit.WebView

import ru.pelraro.march.pechkin.provide
import ru.pelraro.setup.WebComponent
import ru.pelraro.ui.webview.attach.WebChromeClientWithAttach
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MessageAuthorizedWebViewPresenterImpl")
class MessageAuthorizedWebViewPresenterImpl(
        context: Context,
        webViewInteractor: WebViewInteractor,
        view: AuthorizedWebViewPresenter.View,
        login: String?,
        changeAccount: Boolean
) : AuthorizedWebViewPresenterImpl(context, webViewInteractor, view, login, "messageUrl", changeAccount) {

    private fun sendTransportToTarget() {
        val message = getMessageContainer().getMessage()

        if (message == null) {
            log.w("Message is NULL in the container")
            onClose()
            return
        }

        // Only a WebView.WebViewTransport in obj can be bound; null or any other object closes the
        // screen, the same as a missing message.
        val transport = message.obj as? WebView.WebViewTransport
        if (transport == null) {
            log.w("Transport appeared to be NULL or not WebViewTransport")
            onClose()
            return
        }

        // Binding happens before sendToTarget, so the Message is delivered with this WebView
        // already attached to its transport.
        getWebView().bindTransport(transport)

        message.sendToTarget()
        log.i("Message is sent to target")
    }

    /**
     * Uses the same lookup through the application-level WebComponent that
     * MultipleWebViewPresenterImpl uses when it stores the Message from onCreateWindow.
     */
    private fun getMessageContainer(): MessageContainer {
        val application = getContext().applicationContext as Application
        return provide(application, WebComponent::class, WebComponent::messageContainer)
    }

    override fun createWebChromeClient(): WebChromeClientWithAttach = CustomWebChromeClient()

    /**
     * Only RuntimeException is caught here; the null cases in sendTransportToTarget close the
     * screen themselves rather than throwing.
     */
    override fun initWebView() {
        try {
            sendTransportToTarget()
        } catch (e: RuntimeException) {
            log.e("Web view init error on load url with cookie", e)
            getView().showError()
        }
    }

    private inner class CustomWebChromeClient : WebChromeClientWithAttach(getAttachHandler(), getView()) {
        override fun onCloseWindow(window: WebView?) {
            log.i("Web chrome client called onCloseWindow")
            onClose()
        }
    }

    companion object {
        private val log = Log.getLog(MessageAuthorizedWebViewPresenterImpl::class.java)
    }

}
