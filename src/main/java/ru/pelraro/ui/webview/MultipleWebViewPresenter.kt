/*
 * Lets a view open a new window from a page's window-creation Message and its user-gesture flag.
 */
package ru.pelraro.ui.webview

import android.os.Message

interface MultipleWebViewPresenter : AuthorizedWebViewPresenter {
    interface View : AuthorizedWebViewPresenter.View {
        fun showNewWindow(params: OpenNewWindowParams)
    }

    data class OpenNewWindowParams(
            val isUserGesture: Boolean,
            val message: Message
    )
}
