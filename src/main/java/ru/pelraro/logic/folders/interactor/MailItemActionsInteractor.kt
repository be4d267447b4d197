package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.folders.OpenItemAction

/**
 * Interactor to operate with action with list items
 */
interface MailItemActionsInteractor {

    /**
     * Open mail list item
     *
     * @param item item to open
     * @param position item position in list
     * @param itemsListParams params of the list the item belongs to
     * @param openItemAction action that handle opened item header info
     */
    fun openItem(item: MailListItem<*>, position: Int, itemsListParams: ItemsListParams<*>, openItemAction: OpenItemAction)
}
