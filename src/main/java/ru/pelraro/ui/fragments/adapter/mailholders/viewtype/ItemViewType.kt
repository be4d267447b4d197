package ru.pelraro.ui.fragments.adapter.mailholders.viewtype

import ru.pelraro.logic.content.MailListItem
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder

/**
 * Binds one kind of list row: puts the item into the holder's views.
 */
interface ItemViewType<H : ItemViewHolder, V, T : MailListItem<*>> {

    fun bindView(holder: H, views: V, item: T, position: Int)
}
