package ru.pelraro.utils.safeutils

import android.content.Context

/**
 * Asks the user to update the WebView when it could not be created.
 */
interface WebViewUpdateDialogCreator {

    fun showDialog(context: Context?, dialogCallbacks: WebViewUpdateDialogCallbacks? = null)
}
