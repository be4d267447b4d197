package com.vk.superapp.browser.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.browser.internal.delegates.data.VkUiCloseData
import org.json.JSONObject

/**
 * Shows a mini app (or any VK page) in a WebView. The page talks to the app through the VK
 * Bridge object "AndroidBridge"; VKWebAppClose hands its data to the closer set with [setCloser].
 */
open class VkBrowserFragment : Fragment() {

    private var closer: ((VkUiCloseData) -> Unit)? = null

    /** What happens when the page asks to close; without a closer the activity finishes. */
    fun setCloser(closer: (VkUiCloseData) -> Unit) {
        this.closer = closer
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = WebViewClient()
            addJavascriptInterface(Bridge(), "AndroidBridge")
            loadUrl(requireArguments().getString(KEY_URL).orEmpty())
        }

    private inner class Bridge {
        @JavascriptInterface
        fun VKWebAppClose(data: String?) {
            val json = data?.let { runCatching { JSONObject(it) }.getOrNull() }
            val closeData = VkUiCloseData(json?.optString("status"), json?.optJSONObject("payload")?.toString())
            view?.post {
                closer?.invoke(closeData) ?: activity?.finish()
            }
        }
    }

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_APP_ID = "app_id"
        private const val KEY_APP_TITLE = "app_title"

        /** The mini app [app], opened at [url]. */
        fun newInstance(app: WebApiApplication, url: String): VkBrowserFragment = VkBrowserFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_URL, url)
                putLong(KEY_APP_ID, app.id)
                putString(KEY_APP_TITLE, app.title)
            }
        }

        /** The page at [url]. */
        fun newInstance(url: String): VkBrowserFragment = VkBrowserFragment().apply {
            arguments = Bundle().apply { putString(KEY_URL, url) }
        }
    }
}
