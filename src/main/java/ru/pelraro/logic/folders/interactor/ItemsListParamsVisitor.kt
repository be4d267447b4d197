/*
 * One method for each of the five kinds of items list params. A params class's accept calls the
 * method of its own kind.
 */
package ru.pelraro.logic.folders.interactor

/**
 * One method a kind of items list params.
 */
interface ItemsListParamsVisitor<T> {

    fun visitFolder(itemsParams: FolderItemsParams): T

    fun visitFilteredFolder(itemsParams: FilteredFolderItemsParams): T

    fun visitVirtualFolder(itemsParams: VirtualFolderItemsParams): T

    fun visitThread(itemsParams: ThreadItemsParams): T

    fun visitSearch(itemsParams: SearchItemsParams): T
}
