package ru.pelraro.ui.webview

import android.content.Intent

/**
 * Drives a web view signed in with a mail account; the hosting activity is its View.
 */
interface AuthorizedWebViewPresenter {

    /** Sets the web view up and starts loading. */
    fun onCreate()

    /** Goes back in the page history; false when there is nothing to go back to. */
    fun onBackPressed(): Boolean

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /** Closes the screen. */
    fun onClose()

    fun onDestroy()

    interface View {
        fun showError()
        fun close()
        fun updateTitle(title: String?)
        fun startActivityForResult(intent: Intent, requestCode: Int)
    }
}
