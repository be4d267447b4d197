package ru.pelraro.ui.fragments.mailbox.translate

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.DataManager
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Translation of letters. The mail API of this build offers no translation, so every letter stays
 * untranslated.
 */
@LogConfig(logTag = "TranslateLetterInteractorImpl")
class TranslateLetterInteractorImpl(
    private val dataManager: DataManager,
    private val analytics: MailAppAnalytics
) : TranslateLetterInteractor {

    override suspend fun translate(mailId: String, html: String): String? {
        log.w("No translation for letter $mailId")
        return null
    }

    private companion object {
        val log = Log.getLog(TranslateLetterInteractorImpl::class.java)
    }
}
