package ru.pelraro.webcomponent.wrapper

import android.webkit.WebView

/**
 * Holds the web view of a screen; null when it could not be created.
 */
open class WebViewWrapper(val webView: WebView?)
