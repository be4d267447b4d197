/*
 * A caller first creates a mail row holder under a parent ViewGroup, then binds a found letter,
 * with its position in the results, into that holder.
 */
package ru.pelraro.portal.kit.search.view_holder

import android.view.ViewGroup
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.search.metasearch.ui.search.SearchResultUi
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder

/**
 * Creates and binds the mail rows of the search results.
 */
interface SearchResultViewHolderController {

    fun createMailViewHolder(viewGroup: ViewGroup): MailHeaderViewHolder<*, MailMessage>

    fun bindSearchResult(
        searchResult: SearchResultUi.MailLetter,
        searchResultPosition: Int,
        viewHolder: MailHeaderViewHolder<*, MailMessage>
    )
}
