package ru.pelraro.logic.folders.interactor

/**
 * The account and folder a list shows; equal infos need no reload.
 */
data class MailboxContextInfo(val login: String, val folderId: Long) {

    /**
     * The account of the list, that is its login.
     */
    val account: String
        get() = login
}
