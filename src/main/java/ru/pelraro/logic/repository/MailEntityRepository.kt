package ru.pelraro.logic.repository

import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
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
}
