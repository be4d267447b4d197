package ru.pelraro.ui.fragments.mailbox.mailview

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.mailbox.MailPalette

/**
 * The data side of the letter screen: the letter's content and its body prepared for the web view.
 */
interface MailViewInteractor {

    /**
     * The body with the render scripts and the palette's styles added arrives in onReady.
     */
    fun appendScripts(palette: MailPalette, html: String, onReady: (String) -> Unit)

    fun loadContent(headerInfo: HeaderInfo, listener: DataManager.OnGetMessageCompleteListener)
}
