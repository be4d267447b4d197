/*
 * Combines the multiple-window web view contract with DataManagerProvider and
 * AttachInfoLoadingListener, and adds pay requests, payment results and help or URL actions.
 */
package ru.pelraro.ui.webview

import ru.pelraro.logic.content.DataManagerProvider

interface PayFromLetterPresenter : MultipleWebViewPresenter, DataManagerProvider, AttachInfoLoadingListener {
    fun onPayRequested()
    fun onPaymentResult(result: String)

    interface View : MultipleWebViewPresenter.View {
        fun showHelp(helpUrl: String?)
        fun openUrl(url: String)
        fun loadUrl(url: String)
    }
}
