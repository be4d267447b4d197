package ru.pelraro.ui.fragments.mailbox.pull

import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.logic.folders.BaseMessagesController
import ru.pelraro.portal.kit.backdrop.BackDropDelegate

/**
 * Runs an action when the mail list is pulled down past its top.
 */
interface PullForActionDispatcher {

    fun setController(controller: BaseMessagesController<*>)

    fun attach(list: RecyclerView, backDropDelegate: BackDropDelegate?)

    fun detach()
}
