package ru.pelraro.webcomponent.presenter

import android.content.Intent
import android.os.Bundle

/**
 * Drives a signed-in web view through the fragment's lifecycle; the fragment is its View.
 */
interface AuthorizedWebViewPresenter {

    fun onCreate()

    /**
     * Takes back what onSaveState wrote; null on a first start.
     */
    fun restoreState(savedState: Bundle?)

    fun onReady()

    fun onStart()

    fun onStop()

    fun onSaveState(outState: Bundle)

    fun onDestroy()

    interface View {

        fun startActivityForIntent(intent: Intent)

        fun close()

        fun setTitle(title: String)

        fun showErrorToast()

        /**
         * Offers to update the system web view, which failed to start.
         */
        fun showUpdateDialog()
    }
}
