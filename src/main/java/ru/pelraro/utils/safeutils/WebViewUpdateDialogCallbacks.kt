package ru.pelraro.utils.safeutils

/**
 * What the user did in the dialog asking to update the WebView.
 */
interface WebViewUpdateDialogCallbacks {

    fun onUpdateClicked()

    fun onCancelClicked()

    fun onOpenLinkClicked()

    fun onCancelled()
}
