package ru.pelraro.ui.fragments.mailbox

/**
 * A host with a floating menu over the list: the list leaves this much room under its last item.
 */
interface FloatingMenuInfoHolder {
    fun getBottomOffset(): Int
}
