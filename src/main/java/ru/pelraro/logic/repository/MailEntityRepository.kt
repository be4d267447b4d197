package ru.pelraro.logic.repository

import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.HeaderEventError
import ru.pelraro.logic.content.MailListItem

/**
 * The mail items of one kind of container (folder, search, login...): the cached items, and a
 * refresh from the given offset that reports to a header listener.
 */
interface MailEntityRepository<ContainerId, T : MailListItem<*>> {

    fun getItems(holder: AccessCallBackHolder, container: ContainerId, limit: Int): List<T>

    fun refresh(
        holder: AccessCallBackHolder,
        container: ContainerId,
        initiator: RequestInitiator,
        offset: Int,
        listener: DataManager.HeaderEventListener
    )

    /**
     * The same refresh, reporting through a callback (an access event) that decides whether and
     * when its listener is reached.
     */
    fun refresh(
        holder: AccessCallBackHolder,
        container: ContainerId,
        initiator: RequestInitiator,
        offset: Int,
        callback: DataManager.Callback<DataManager.HeaderEventListener>
    ) = refresh(holder, container, initiator, offset, object : DataManager.HeaderEventListener {
        override fun onHeaderEventSuccess(id: Long) = callback.handle { it.onHeaderEventSuccess(id) }

        override fun onHeaderEventError(error: HeaderEventError, retry: Boolean) =
            callback.handle { it.onHeaderEventError(error, retry) }
    })
}
