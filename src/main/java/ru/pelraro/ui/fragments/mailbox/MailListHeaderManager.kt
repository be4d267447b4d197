package ru.pelraro.ui.fragments.mailbox

/**
 * Shows the header above the mail list.
 */
interface MailListHeaderManager {

    fun setHeader(header: Header)

    enum class Header {
        NONE
    }
}
