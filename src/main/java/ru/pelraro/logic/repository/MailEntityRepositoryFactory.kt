package ru.pelraro.logic.repository

import android.app.Application
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.QueryBuilder
import com.j256.ormlite.stmt.SelectArg
import com.j256.ormlite.stmt.Where
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.cmd.database.MetaThreadRows
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.HeaderEventError
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.OnAuthorizedCommandCompleted
import ru.pelraro.logic.content.VirtualFoldersContainer
import ru.pelraro.logic.cmd.FoldersLoader
import ru.pelraro.logic.cmd.LoadFolderMailsCmd
import ru.pelraro.logic.cmd.SearchMailsCmd
import ru.pelraro.logic.content.impl.AccessorFactory
import ru.pelraro.mailbox.cmd.CompleteObserver
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Creates the repositories the list use cases read: the cached letters of a folder (in threads
 * when threads are on, the inbox with its meta-thread rows when meta threads are on), of a mailbox
 * search, of an account, and the thread representations. Items come from the cache database that
 * the sync commands fill; a refresh of a folder loads its letters (and, from the top, the account's
 * folders) from the server first, and of any other container reports it as loaded.
 */
@LogConfig(logTag = "MailEntityRepositoryFactory")
class MailEntityRepositoryFactory(
    private val application: Application,
    private val dataManager: DataManager,
    private val accessorFactory: AccessorFactory
) {

    fun getFolderRepository(): MailEntityRepository<Long, MailListItem<*>> = createRepository()

    fun getAlternativeFolderRepository(): MailEntityRepository<Long, MailListItem<*>> = createRepository()

    fun createRepository(): MailEntityRepository<Long, MailListItem<*>> =
        CacheRepository({ letters, folderId -> metaThreads(folderId) + threaded(letters, folderId) }) { builder, folderId ->
            builder.where().eq("mFolder", folderId).and().eq("account", login().orEmpty())
        }

    fun createFallbackRepository(): MailEntityRepository<Long, MailListItem<*>> = createRepository()

    /**
     * String containers are threads: the letters of a thread, by thread id, in its ordinary folders
     * (not in Spam or Trash).
     */
    fun getStringContainerRepository(): MailEntityRepository<String, MailListItem<*>> =
        CacheRepository { builder, threadId -> inOrdinaryFolders(builder.where().eq("mail_thread_id", threadId).and().eq("account", login().orEmpty())) }

    private fun inOrdinaryFolders(where: Where<MailMessage, String>): Where<MailMessage, String> =
        where.and().notIn("mFolder", SelectArg(ContextualMailBoxFolder.SPAM), SelectArg(MailBoxFolder.trashFolderId()))

    /**
     * The flags, the folder (a virtual folder's search looks in every folder), the dates (the end
     * date's whole day) and the words of a search ("*" for none) narrow the letters of the current
     * account; a refresh searches the server, whose letters found join the cache.
     */
    fun getSearchRepository(): MailEntityRepository<MailboxSearch, MailListItem<*>> =
        ServerSearchRepository(CacheRepository { builder, search ->
            val where = builder.where().eq("account", login().orEmpty())
            search.mailBoxFolder?.takeUnless { VirtualFoldersContainer.isVirtualFolder(it) }?.let { where.and().eq("mFolder", it.id) }
            search.unread?.let { where.and().eq("is_new", it) }
            search.flagged?.let { where.and().eq("is_flagged", it) }
            search.withAttachments?.let { where.and().eq("has_attach", it) }
            search.from?.let { where.and().like("from_full", SelectArg("%$it%")) }
            search.to?.let { where.and().like("to_full", SelectArg("%$it%")) }
            search.subject?.let { where.and().like("subject", SelectArg("%$it%")) }
            val begin = search.beginDate
            val end = search.endDate
            if (begin != null && end != null) {
                where.and().between("date", begin.date.time, end.date.time + DAY_MS - 1)
            }
            search.searchText?.takeIf { it.isNotEmpty() && it != "*" }?.let {
                where.and(where, where.or(where.like("subject", SelectArg("%$it%")), where.like("snippet", SelectArg("%$it%")),
                    where.like("from_full", SelectArg("%$it%")), where.like("to_full", SelectArg("%$it%"))))
            }
        })

    fun messagesRepository(): MessagesRepository = MessagesRepository()

    fun createLoadRepresentationRepository(): LoadRepresentationRepository = LoadRepresentationRepository()

    private fun login(): String? = dataManager.mailboxContext.profile?.login

    private fun metaFolders(folder: Long): List<Long> = MetaThreadRows.metaFolders(application, dataManager.mailboxContext.profile, folder)

    /**
     * With meta threads on, the inbox starts with one row for each meta folder that has letters
     * (MetaThreadRows keeps them as the folders load).
     */
    private fun metaThreads(folder: Long): List<MailListItem<*>> {
        val folders = metaFolders(folder)
        return if (folders.isEmpty()) emptyList() else dao<MetaThread, Int>(MetaThread::class.java).queryBuilder()
            .where().eq("account", login().orEmpty()).and().`in`("folder_id", folders).query()
            .sortedBy { folders.indexOf(it.folderId) }
    }

    /**
     * Loads the first page of each of [folders], one after the other, then runs [done].
     */
    private fun loadMetaFolders(folders: List<Long>, done: () -> Unit) {
        if (folders.isEmpty()) {
            return done()
        }
        val context = dataManager.mailboxContext
        dataManager.executeCommand(AuthorizedCommandImpl.wrap(application, MailboxContextUtil.getLogin(context),
            MailboxContextUtil.getFolderState(context), LoadFolderMailsCmd(application, context, folders[0], 0)))
            .future.observe(Schedulers.mainThread(), object : CompleteObserver<Any?>() {
                override fun onComplete() = loadMetaFolders(folders.drop(1), done)
            })
    }

    /**
     * With threads on, the letters of a folder that share a thread make one row in the place of
     * the newest of them: the thread's representation in the folder (its newest letter's sender,
     * subject and snippet, and how many letters it holds). A letter alone in its thread stays a
     * letter's row.
     */
    private fun threaded(letters: List<MailMessage>, folder: Long): List<MailListItem<*>> {
        if (!ThreadPreferenceActivity.isThreadsEnabled(application, login())) {
            return letters
        }
        val threads = letters.filter { !it.mailThreadId.isNullOrEmpty() }.groupBy { it.mailThreadId }
        return letters.mapNotNull { letter ->
            val thread = threads[letter.mailThreadId]
            when {
                thread == null || thread.size < 2 -> letter
                thread[0] !== letter -> null
                else -> MailThreadRepresentation().apply {
                    mailThread = MailThread(letter.mailThreadId, letter.accountName)
                    folderId = folder
                    lastMessageId = letter.id
                    messagesCount = thread.size
                    unreadCount = thread.count { it.isUnread }
                    flaggedCount = thread.count { it.isFlagged }
                    subject = letter.subject
                    from = letter.from
                    snippet = letter.snippet
                    date = letter.date
                }
            }
        }
    }

    private fun <E, I> dao(entityClass: Class<E>): Dao<E, I> =
        OrmContentProvider.getDataBaseHelper(application, AUTHORITY).getDao(entityClass)

    /**
     * Letters of the cache, newest first, selected by the given condition.
     */
    private inner class CacheRepository<ContainerId>(
        private val rows: (List<MailMessage>, ContainerId) -> List<MailListItem<*>> = { letters, _ -> letters },
        private val condition: (QueryBuilder<MailMessage, String>, ContainerId) -> Unit
    ) : MailEntityRepository<ContainerId, MailListItem<*>> {

        override fun getItems(holder: AccessCallBackHolder, container: ContainerId, limit: Int): List<MailListItem<*>> {
            val builder = dao<MailMessage, String>(MailMessage::class.java).queryBuilder()
            condition(builder, container)
            return rows(builder.orderBy("date", false).limit(limit.toLong()).query(), container)
        }

        override fun refresh(
            holder: AccessCallBackHolder,
            container: ContainerId,
            initiator: RequestInitiator,
            offset: Int,
            listener: DataManager.HeaderEventListener
        ) {
            log.d("Refresh $container from $offset ($initiator)")
            val folder = container as? Long ?: return listener.onHeaderEventSuccess(0L)
            // A folder's letters come from the server (LoadFolderMailsCmd stores them in the cache),
            // in the account's session: a refused one goes to the holder.
            val context = dataManager.mailboxContext
            // A refresh from the top loads the account's folder list too, as the folders screen
            // does: folders made on the server since then show up.
            if (offset == 0) {
                dataManager.executeCommand(FoldersLoader(application, context))
            }
            val command = AuthorizedCommandImpl.wrap(application, MailboxContextUtil.getLogin(context),
                MailboxContextUtil.getFolderState(context), LoadFolderMailsCmd(application, context, folder, offset))
            val completion = OnAuthorizedCommandCompleted(holder, context.profile, dataManager)
            dataManager.executeCommand(command)
                .future.observe(Schedulers.mainThread(), object : ObservableFuture.Observer<Any?> {
                    override fun onDone(result: Any?) {
                        completion.onCommandCompleted(command)
                        if (NetworkCommand.statusOK(result)) {
                            // The inbox's meta folders load with its first page.
                            loadMetaFolders(if (offset == 0) metaFolders(folder) else emptyList()) { listener.onHeaderEventSuccess(folder) }
                        } else {
                            listener.onHeaderEventError(HeaderEventError.SERVER, true)
                        }
                    }

                    override fun onError(e: Exception?) = listener.onHeaderEventError(HeaderEventError.NETWORK, true)

                    override fun onCancelled() {}
                })
        }
    }

    /**
     * The search of the cache, refreshed by the server's search (SearchMailsCmd stores the
     * letters it finds in the cache).
     */
    private inner class ServerSearchRepository(
        private val cache: MailEntityRepository<MailboxSearch, MailListItem<*>>
    ) : MailEntityRepository<MailboxSearch, MailListItem<*>> by cache {

        override fun refresh(
            holder: AccessCallBackHolder,
            container: MailboxSearch,
            initiator: RequestInitiator,
            offset: Int,
            listener: DataManager.HeaderEventListener
        ) {
            log.d("Search $container on the server from $offset ($initiator)")
            dataManager.executeCommand(SearchMailsCmd(application, dataManager.mailboxContext, container, offset))
                .future.observe(Schedulers.mainThread(), object : ObservableFuture.Observer<Any?> {
                    override fun onDone(result: Any?) = if (NetworkCommand.statusOK(result)) {
                        listener.onHeaderEventSuccess(0L)
                    } else {
                        listener.onHeaderEventError(HeaderEventError.SERVER, true)
                    }

                    override fun onError(e: Exception?) = listener.onHeaderEventError(HeaderEventError.NETWORK, true)

                    override fun onCancelled() {}
                })
        }

        // The callback form reports the server's search above too; delegated, it would be the cache's.
        override fun refresh(
            holder: AccessCallBackHolder,
            container: MailboxSearch,
            initiator: RequestInitiator,
            offset: Int,
            callback: DataManager.Callback<DataManager.HeaderEventListener>
        ) = super.refresh(holder, container, initiator, offset, callback)
    }

    /**
     * Letters of a thread.
     */
    inner class MessagesRepository {

        fun countThreadMessages(holder: AccessCallBackHolder, threadId: String): Int =
            inOrdinaryFolders(dao<MailMessage, String>(MailMessage::class.java).queryBuilder().where()
                .eq("mail_thread_id", threadId).and().eq("account", login().orEmpty())).countOf().toInt()
    }

    /**
     * The representation of a thread in a folder, and the number of its letters.
     */
    inner class LoadRepresentationRepository {

        fun requestThreadModel(holder: AccessCallBackHolder, folderId: Long, threadId: String, onLoaded: (ThreadModel) -> Unit) {
            val representation = dao<MailThreadRepresentation, Int>(MailThreadRepresentation::class.java)
                .queryBuilder().where().eq("folder_id", folderId).query()
                .firstOrNull { it.mailThread?.id == threadId }
            if (representation != null) {
                onLoaded(ThreadModel(representation))
            }
        }

        fun getMessagesCount(holder: AccessCallBackHolder, threadId: String): Int =
            messagesRepository().countThreadMessages(holder, threadId)
    }

    companion object {
        private const val AUTHORITY = "com.my.mailbox.content"
        private const val DAY_MS = 24L * 60 * 60 * 1000
        private val log = Log.getLog(MailEntityRepositoryFactory::class.java)
    }
}
