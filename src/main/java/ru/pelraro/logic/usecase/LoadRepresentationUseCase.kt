/*
 * Loads one thread's model and its message count for a folder and thread id, and reloads both
 * whenever content of the listed types changes. subscribe stores the callback before the first
 * load and before registering as an observer, because every load dereferences it with !!. release
 * stops observation but keeps the callback.
 */
package ru.pelraro.logic.usecase

import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.dao.ObservableContent
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor

class LoadRepresentationUseCase(
        private val mDataManager: DataManager,
        private val mObservableContent: ObservableContent,
        accessor: UseCaseAccessor,
        private val mFolderId: Long,
        private val mThreadId: String
) : AccessUseCase(accessor), ContentObserver, UseCase<LoadRepresentationUseCase.Listener> {

    private var callback: DataManager.Callback<Listener>? = null

    private fun requestLoad() {
        // Each load, whether the first one or one after a change, goes through access with a
        // holder that the repository calls receive.
        access { holder -> loadThreadModel(holder) }
    }

    @Throws(AccessibilityException::class)
    private fun loadThreadModel(holder: AccessCallBackHolder) {
        mDataManager.mailEntityRepositoryFactory.createLoadRepresentationRepository().run {
            // The thread model arrives through this lambda, while the message count below is read
            // directly and delivered straight after the request. Which of the two the listener
            // sees first depends on when the repository calls the lambda.
            requestThreadModel(holder, mFolderId, mThreadId) {
                callback!!.handle { callee -> callee.onThreadModelLoaded(it) }
            }
            val messagesCount = getMessagesCount(holder, mThreadId)
            callback!!.handle { callee -> callee.onMessagesCountChanged(messagesCount) }
        }
    }

    override fun subscribe(callback: DataManager.Callback<Listener>) {
        this.callback = callback
        requestLoad()
        mObservableContent.observe(this)
    }

    /**
     * A change to any of these content types triggers onContentChanged, which reloads the whole
     * representation, not just the changed part.
     */
    override fun getContentTypes(): Array<String> = arrayOf(
            "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_thread_representation",
            "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_thread_representation",
            MailBoxFolder.CONTENT_TYPE,
            "vnd.android.cursor.dir/vnd.com.my.mailbox.content.meta_threads",
            "vnd.android.cursor.item/vnd.com.my.mailbox.content.order_item"
    )

    override fun onContentChanged() = requestLoad()

    override fun release() {
        mObservableContent.release(this)
    }

    interface Listener {
        fun onThreadModelLoaded(threadModel: ThreadModel)
        fun onMessagesCountChanged(messagesInThreadCount: Int)
    }
}
