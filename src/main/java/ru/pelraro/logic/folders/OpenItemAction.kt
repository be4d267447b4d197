package ru.pelraro.logic.folders

import ru.pelraro.logic.header.HeaderInfo

/**
 * What the screen does with the header of an opened list item.
 */
fun interface OpenItemAction {
    fun open(headerInfo: HeaderInfo)
}
