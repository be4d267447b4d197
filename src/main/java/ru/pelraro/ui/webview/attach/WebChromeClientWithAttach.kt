package ru.pelraro.ui.webview.attach

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import ru.pelraro.ui.webview.AuthorizedWebViewPresenter

/**
 * Lets the page pick files to upload (through the attach handler) and shows the page title.
 */
open class WebChromeClientWithAttach(
    private val attachHandler: AttachHandler,
    private val view: AuthorizedWebViewPresenter.View
) : WebChromeClient() {

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean = attachHandler.chooseFiles(filePathCallback, fileChooserParams)

    override fun onReceivedTitle(webView: WebView?, title: String?) {
        view.updateTitle(title)
    }

    /**
     * Opens the file chooser of the page; false when it cannot.
     */
    interface AttachHandler {
        fun chooseFiles(callback: ValueCallback<Array<Uri>>, params: FileChooserParams): Boolean
    }
}
