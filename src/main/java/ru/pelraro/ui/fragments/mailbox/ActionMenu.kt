package ru.pelraro.ui.fragments.mailbox

import android.content.Context

/**
 * A screen's menu of actions on its content; the configuration orders the actions in the bar.
 */
interface ActionMenu {

    /**
     * The context the menu items are inflated with.
     */
    val context: Context

    /**
     * Runs the action of the menu item; false when the item is not one of this menu.
     */
    fun handleItem(itemId: Int): Boolean

    /**
     * The actions on a thread; the configuration names them, case aside.
     */
    enum class Action {
        ARCHIVE,
        MOVE,
        REMOVE,
        SPAM,
        FLAG,
        MARK_READ
    }
}
