/*
 * UI model for a showcase menu row with custom menu info, optional shallow menu info and a
 * dock-block flag; the showcase layout id serves as its view type.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.widgets.R
import com.vk.superapp.ui.widgets.menu.CustomMenuInfo
import com.vk.superapp.ui.widgets.menu.ShallowUiMenuInfo

data class SuperAppShowcaseMenuItem(
    val customMenuInfo: CustomMenuInfo,
    val shallowUiMenuInfo: ShallowUiMenuInfo?,
    val isDockBlock: Boolean
) : SuperAppItems.MenuItem() {

    companion object {

        val VIEW_TYPE = R.layout.vk_super_app_showcase_menu_item
    }

    override fun getViewType() = VIEW_TYPE
}
