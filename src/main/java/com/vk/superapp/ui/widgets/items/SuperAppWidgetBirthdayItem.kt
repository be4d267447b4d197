/*
 * The Widget fields come only from data, while today's and tomorrow's birthday lists are held
 * separately. Data class equality covers all three, so a change in either list makes a different
 * item.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.widgets.R
import com.vk.superapp.ui.widgets.SuperAppWidgetBday
import com.vk.superapp.ui.widgets.WidgetBirthdayEntry

data class SuperAppWidgetBirthdayItem(
    override val data: SuperAppWidgetBday,
    val todayBday: List<WidgetBirthdayEntry>,
    val tomorrowBday: List<WidgetBirthdayEntry>
) : SuperAppItems.Widget(
    type = data.type,
    trackCode = data.trackCode,
    isEnabled = data.settings.isEnabled,
    size = data.size
) {

    companion object {

        val VIEW_TYPE = R.layout.vk_super_app_bday_widget
    }

    override fun getViewType() = VIEW_TYPE
}
