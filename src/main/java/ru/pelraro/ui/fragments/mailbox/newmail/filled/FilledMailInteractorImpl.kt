/*
 * loadContent hands the data manager the header, the content types and a callback. The callback
 * runs each answer call on the listener, and the listener turns each answer into a Result on the
 * results flow. A load that throws is reported on the same flow as Failed(false).
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filled

import ru.pelraro.data.cmd.database.SelectMailContent.ContentType
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.data.entities.BannersContent
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.MutableEventFlow

/**
 * Loads the letter's content through the data manager; a failure to reach the data counts as a
 * failed load.
 */
class FilledMailInteractorImpl(private val dataManager: DataManager) : FilledMailInteractor {

    private val results = MutableEventFlow<FilledMailInteractor.Result>()

    override fun loadContent(headerInfo: HeaderInfo, contentTypes: Array<out ContentType>) {
        try {
            dataManager.loadMessageContent(AccessCallBackHolder(null, null), headerInfo, RequestInitiator.MANUAL,
                { call -> call.call(listener) }, *contentTypes)
        } catch (e: Exception) {
            // notFound is false here, so the screen treats the exception like a failure that can
            // be retried.
            results.value = FilledMailInteractor.Result.Failed(false)
        }
    }

    override fun getResults(): MutableEventFlow<FilledMailInteractor.Result> = results

    /**
     * Property initialisers run during construction, so the listener exists before loadContent can
     * be called, even though it is declared below it.
     */
    private val listener = object : DataManager.OnGetMessageCompleteListener {
        override fun onMessageLoaded(content: MailMessageContent, topBanners: BannersContent?, bottomBanners: BannersContent?) {
            results.value = FilledMailInteractor.Result.Loaded(content)
        }

        override fun onLoadFailed(notFound: Boolean) {
            results.value = FilledMailInteractor.Result.Failed(notFound)
        }
    }
}
