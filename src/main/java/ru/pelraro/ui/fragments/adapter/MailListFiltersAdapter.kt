package ru.pelraro.ui.fragments.adapter

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.ui.fragments.mailbox.filter.Filter

/**
 * The quick filters of a folder's mail list (all, unread, flagged, with attachments) and the one
 * chosen.
 */
interface MailListFiltersAdapter {

    fun selectedFilter(): Filter

    fun selectedPosition(): Int

    fun selectPosition(position: Int)

    /**
     * Back to the unfiltered list.
     */
    fun resetFilter()

    fun updateFolder(folder: MailBoxFolder)

    /**
     * True while a filter other than "all" is chosen.
     */
    fun isActive(): Boolean

    /**
     * Shows the folder's name and counts again.
     */
    fun refresh()
}
