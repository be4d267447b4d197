/*
 * Picks, for each kind of items list params, how the list draws its items. Only the view type
 * factory creator differs between searches and the other kinds.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.ui.fragments.CommonViewTypeFactoryCreator
import ru.pelraro.ui.fragments.SearchViewTypeFactoryCreator
import ru.pelraro.ui.fragments.mailbox.EmptyStateDelegateCreator
import ru.pelraro.ui.fragments.mailbox.MailsDecoration

/**
 * Searches draw their items as search results; every other list as a folder list.
 */
class CreateItemsDrawerVisitor : ItemsListParamsVisitor<ItemsDrawerState> {

    override fun visitFolder(itemsParams: FolderItemsParams) = common()

    override fun visitFilteredFolder(itemsParams: FilteredFolderItemsParams) = common()

    override fun visitVirtualFolder(itemsParams: VirtualFolderItemsParams) = common()

    override fun visitThread(itemsParams: ThreadItemsParams) = common()

    /**
     * Searches are the only kind that gets the search view type factory creator.
     */
    override fun visitSearch(itemsParams: SearchItemsParams) =
        ItemsDrawerState(SearchViewTypeFactoryCreator(), { MailsDecoration() }, EmptyStateDelegateCreator())

    /**
     * Every call builds new creators, and its decoration lambda makes a new decoration each time
     * it is called.
     */
    private fun common() =
        ItemsDrawerState(CommonViewTypeFactoryCreator(), { MailsDecoration() }, EmptyStateDelegateCreator())
}
