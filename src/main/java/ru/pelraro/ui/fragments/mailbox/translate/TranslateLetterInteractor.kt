package ru.pelraro.ui.fragments.mailbox.translate

/**
 * Translates the body of a letter.
 */
interface TranslateLetterInteractor {

    /**
     * The translated html, or null when the letter could not be translated.
     */
    suspend fun translate(mailId: String, html: String): String?
}
