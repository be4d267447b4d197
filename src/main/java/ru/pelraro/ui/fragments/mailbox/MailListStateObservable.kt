package ru.pelraro.ui.fragments.mailbox

/**
 * A mail list whose state changes can be observed.
 */
interface MailListStateObservable {
    fun addStateObserver(observer: MailListStateObserver)
}
