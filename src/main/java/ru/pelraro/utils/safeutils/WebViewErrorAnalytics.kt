package ru.pelraro.utils.safeutils

/**
 * Events of the dialog that asks to update a WebView that failed to be created.
 */
interface WebViewErrorAnalytics {

    fun webViewCreatingError()

    fun updateClicked()

    fun cancelClicked()

    fun openLinkClicked()

    fun dialogCancelled()

    fun dialogShown()

    fun toastShown()
}
