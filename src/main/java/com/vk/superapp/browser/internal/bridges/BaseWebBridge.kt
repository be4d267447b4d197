package com.vk.superapp.browser.internal.bridges

import android.content.Context
import android.webkit.WebView
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.WebLogger
import org.json.JSONObject

/**
 * The native side of the VK Bridge of one WebView: answers of the page's method calls and events
 * are dispatched on the page as "VKWebAppEvent" with {type, data}.
 */
abstract class BaseWebBridge {

    /** The WebView the page runs in. */
    var webView: WebView? = null

    var presenter: VkUiView.Presenter? = null

    @JvmName("presenter")
    fun getPresenter(): VkUiView.Presenter? = presenter

    val context: Context? get() = webView?.context

    /**
     * The page called [method] with [data]; false when the call is not served here (nothing is
     * answered then).
     */
    open fun onJsApiCalled(method: JsApiMethodType, data: String?): Boolean = webView != null

    fun sendEventSuccess(method: JsApiMethodType, data: JSONObject) = send("${method.fullName}Result", data)

    fun sendEventFailed(method: JsApiMethodType, error: VkAppsErrors.Client) =
        send("${method.fullName}Failed", error.toJson())

    /** Reports [error] as an unknown client error, keeping its message. */
    fun sendEventFailed(method: JsApiMethodType, error: Throwable) {
        WebLogger.e(error)
        send("${method.fullName}Failed", VkAppsErrors.Client.UNKNOWN_ERROR.toJson().apply {
            getJSONObject("error_data").put("error_description", error.message.orEmpty())
        })
    }

    fun sendEventInstantly(event: JsApiEvent, data: JSONObject) = send(event.fullName, data)

    /** Dispatches the event [type] with [data] on the page. */
    fun send(type: String, data: JSONObject) {
        val view = webView ?: return
        val detail = JSONObject().put("type", type).put("data", data)
        val script = "window.dispatchEvent(new CustomEvent('VKWebAppEvent', {detail: $detail}));"
        view.post { view.evaluateJavascript(script, null) }
    }

    companion object {
        fun createSuccessData(): JSONObject = JSONObject().put("result", true)
    }
}
