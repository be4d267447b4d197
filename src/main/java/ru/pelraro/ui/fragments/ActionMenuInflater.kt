package ru.pelraro.ui.fragments

import android.view.Menu
import android.view.MenuInflater
import androidx.annotation.MenuRes
import ru.pelraro.ui.fragments.mailbox.ActionMenu

/**
 * Fills a toolbar menu from a menu resource for the actions of an ActionMenu; the icons the
 * toolbar configuration names (by menu item id) replace those of the resource.
 */
class ActionMenuInflater(private val icons: Map<Int, Int>) {

    /**
     * A resource of 0 means the toolbar has no such menu: nothing is added.
     */
    fun inflate(actionMenu: ActionMenu, menu: Menu, @MenuRes menuRes: Int) {
        if (menuRes == 0) {
            return
        }
        MenuInflater(actionMenu.context).inflate(menuRes, menu)
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            icons[item.itemId]?.let { item.setIcon(it) }
        }
    }
}
