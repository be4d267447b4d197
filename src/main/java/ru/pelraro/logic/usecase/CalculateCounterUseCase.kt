package ru.pelraro.logic.usecase

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.LoadFolders
import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.dao.ObservableContent
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.utils.Locator

/**
 * Counts the messages of the current account from its folders, again each time the folders
 * change, until released; the unread count is the orange counter of the folder shown.
 */
class CalculateCounterUseCase(
    private val dataManager: CommonDataManager,
    private val observableContent: ObservableContent,
    accessor: UseCaseAccessor
) : AccessUseCase(accessor), ContentObserver {

    private var callback: DataManager.Callback<(Counters) -> Unit>? = null

    fun execute(callback: DataManager.Callback<(Counters) -> Unit>) {
        this.callback = callback
        observableContent.observe(this)
        calculate()
    }

    fun release() {
        observableContent.release(this)
        callback = null
    }

    override fun getContentTypes(): Array<String> = arrayOf(MailBoxFolder.CONTENT_TYPE)

    override fun onContentChanged() = calculate()

    fun calculate() {
        access {
            val app = dataManager.application
            val login = dataManager.mailboxContext.profile?.login ?: return@access
            val unread = try { dataManager.getOrangeCounter(it, dataManager.currentFolderId) } catch (e: AccessibilityException) { 0 }
            LoadFolders(app, login).execute(Locator.locate(app, RequestArbiter::class.java))
                .observe(Schedulers.mainThread(), object : SuccessObserver<AsyncDbHandler.CommonResponse<MailBoxFolder, Long>>() {
                    override fun onDone(result: AsyncDbHandler.CommonResponse<MailBoxFolder, Long>?) {
                        val folders = result?.list.orEmpty()
                        val counters = Counters(
                            unread,
                            folders.sumOf { it.messagesCount },
                            folders.size
                        )
                        callback?.handle { listener -> listener(counters) }
                    }
                })
        }
    }

    /**
     * The toolbar's orange counter (CommonDataManager.getOrangeCounter of the folder shown: the unread
     * letters of the account's other folders, Trash, Spam, All mail and Archive aside), all
     * messages of the account, and the number of its folders.
     */
    data class Counters(
        private val unreadCount: Int,
        private val messagesCount: Int,
        private val foldersCount: Int
    ) {
        fun getUnreadCount(): Int = unreadCount

        fun getMessagesCount(): Int = messagesCount

        fun getFoldersCount(): Int = foldersCount
    }
}
