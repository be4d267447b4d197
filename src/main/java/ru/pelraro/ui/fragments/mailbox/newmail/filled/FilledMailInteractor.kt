/*
 * loadContent only starts a load. Its outcome arrives later on the flow from getResults as a
 * Result: the content or a failure.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filled

import ru.pelraro.data.cmd.database.SelectMailContent.ContentType
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.MutableEventFlow

/**
 * Loads the letter a reply, forward or draft is filled from.
 */
interface FilledMailInteractor {

    fun loadContent(headerInfo: HeaderInfo, contentTypes: Array<out ContentType>)

    fun getResults(): MutableEventFlow<Result>

    sealed class Result {
        data class Loaded(val content: MailMessageContent) : Result()
        // notFound separates a letter that is gone from any other failure.
        data class Failed(val notFound: Boolean) : Result()
    }
}
