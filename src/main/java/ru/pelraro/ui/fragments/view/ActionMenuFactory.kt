/*
 * Returns a menu bound to the data manager's application context; the menu maps toolbar item ids
 * to calls on the thread action listener.
 */
package ru.pelraro.ui.fragments.view

import android.content.Context
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.ActionMenu

/**
 * Builds the toolbar menu of the thread screen: its items run the thread actions of the listener.
 */
class ActionMenuFactory {

    fun create(dataManager: CommonDataManager, listener: ThreadActionListener, config: Configuration, twoPane: Boolean): ActionMenu {
        return ThreadActionMenu(dataManager.applicationContext, listener)
    }

    private class ThreadActionMenu(
        override val context: Context,
        private val listener: ThreadActionListener
    ) : ActionMenu {

        /**
         * Returns true for the ids it maps, so the caller knows the item was handled, and false
         * for any other id; flag and unflag both go to the same toggle.
         */
        override fun handleItem(itemId: Int): Boolean {
            when (itemId) {
                R.id.toolbar_action_archive -> listener.onSelectionRemoved()
                R.id.toolbar_action_move -> listener.moveThread()
                R.id.toolbar_action_delete -> listener.onSelectionCleared()
                R.id.toolbar_action_flag, R.id.toolbar_action_unflag -> listener.toggleFlagged()
                else -> return false
            }
            return true
        }
    }
}
