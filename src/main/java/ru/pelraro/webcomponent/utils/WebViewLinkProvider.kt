package ru.pelraro.webcomponent.utils

/**
 * Gives the link a screen opens in the browser when its web view cannot start.
 */
interface WebViewLinkProvider {
    fun getLink(): String
}
