/*
 * Defines how the feedback screen talks to its data layer. Both operations report their results by
 * posting events on a dedicated flow rather than by returning them, so callers subscribe through
 * the two getters to see what initMessage and makeDebugDataZipArchive produce.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.feedback

import java.io.File
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.march.viewmodel.MutableEventFlow

interface FeedbackInteractor {
    /**
     * Initialize the feedback text and post [MessageInitializationEvent] event
     */
    suspend fun initMessage()

    /**
     * Create debug data zip file and post [DebugInfoCreatingEvent] event
     */
    fun makeDebugDataZipArchive(accessor: InteractorAccessInvoker)

    /**
     * See [MessageInitializationEvent]
     */
    fun getMessageInitializationEvents(): MutableEventFlow<MessageInitializationEvent>

    /**
     * See [DebugInfoCreatingEvent]
     */
    fun getDebugInfoCreatingEvents(): MutableEventFlow<DebugInfoCreatingEvent>

    sealed class MessageInitializationEvent {
        data class MessageInitialized(val message: String) : MessageInitializationEvent()
    }

    sealed class DebugInfoCreatingEvent {
        /**
         * Creating carries the handle of the running archive job so a consumer can abort it, while
         * Created and CreatingError report its two outcomes.
         */
        data class Creating(val cancelable: Cancelable) : DebugInfoCreatingEvent()
        data class Created(val debugInfoFile: File) : DebugInfoCreatingEvent()
        object CreatingError : DebugInfoCreatingEvent()
    }
}
