/*
 * Authorized web view screen whose presenter takes the stored window-creation Message instead of
 * the default one, forwarding the account-change flag.
 */
package ru.pelraro.ui.webview

import android.content.Context

class MessageAuthorizedWebViewActivity : AuthorizedWebViewActivity() {
    override fun createPresenter(context: Context, webViewInteractor: WebViewInteractor, login: String?): AuthorizedWebViewPresenter =
            MessageAuthorizedWebViewPresenterImpl(context, webViewInteractor, this, login, isChangeAccount())
}
