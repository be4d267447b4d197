package ru.pelraro.ui.fragments.mailbox

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.logic.content.impl.CommonDataManager

/**
 * Hands the data manager the letters that the list has laid out, so that their contents are
 * cached before they are opened. Each set of shown letters is handed over once.
 */
class MailContentsPrefetchDecoration(private val dataManager: CommonDataManager) : RecyclerView.ItemDecoration() {

    private val idsGetter = MailsAbstractFragment.MsgIdsGetter()
    private var lastIds: List<String> = emptyList()

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val ids = idsGetter.collectMailIds(parent)
        if (ids.isNotEmpty() && ids != lastIds) {
            lastIds = ids
            dataManager.cacheMessageIds(ids)
        }
    }
}
