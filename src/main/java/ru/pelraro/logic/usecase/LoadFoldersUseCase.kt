/*
 * Once subscribed, loads the current account's folders through the request arbiter, filters them
 * by parent and owner, and hands the list to the listener on the main thread. As an observer of
 * the folder content type, it reloads on every folder change until released. Each load runs inside
 * the accessor's access check.
 */
package ru.pelraro.logic.usecase

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.LoadFolders
import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.dao.ObservableContent
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.utils.Locator

/**
 * Loads the folders of the current account in their order, again each time folders change.
 * Without needSubFolders only top-level folders are given; with a folder owner only the folders of
 * that owner.
 */
class LoadFoldersUseCase(
    private val dataManager: DataManager,
    private val observableContent: ObservableContent,
    accessor: UseCaseAccessor,
    private val needSubFolders: Boolean,
    private val folderOwner: String?
) : AccessUseCase(accessor), ContentObserver, UseCase<LoadFoldersUseCase.Listener> {

    private var callback: DataManager.Callback<Listener>? = null

    override fun subscribe(callback: DataManager.Callback<Listener>) {
        this.callback = callback
        observableContent.observe(this)
        load()
    }

    override fun release() {
        observableContent.release(this)
        // Clearing the callback drops the result of a load still in flight, since onDone calls it
        // only through a null check.
        callback = null
    }

    override fun getContentTypes(): Array<String> = arrayOf(MailBoxFolder.CONTENT_TYPE)

    override fun onContentChanged() = load()

    private fun load() {
        access {
            val app = dataManager.application
            // Without a profile login nothing is loaded and the listener is not called.
            val login = dataManager.mailboxContext.profile?.login ?: return@access
            LoadFolders(app, login).execute(Locator.locate(app, RequestArbiter::class.java))
                .observe(Schedulers.mainThread(), object : SuccessObserver<AsyncDbHandler.CommonResponse<MailBoxFolder, Long>>() {
                    override fun onDone(result: AsyncDbHandler.CommonResponse<MailBoxFolder, Long>?) {
                        // A null result becomes an empty list, and order is kept. For example,
                        // with needSubFolders false and owner "x", a child folder is dropped, and
                        // so is a top-level folder of owner "y".
                        val folders = result?.list.orEmpty().filter {
                            (needSubFolders || !it.hasParent()) && (folderOwner == null || folderOwner == it.owner)
                        }
                        callback?.handle { listener -> listener.onLoaded(folders) }
                    }
                })
        }
    }

    interface Listener {
        fun onLoaded(folders: List<MailBoxFolder>)
    }
}
