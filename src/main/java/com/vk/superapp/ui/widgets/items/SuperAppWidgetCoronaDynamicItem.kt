/*
 * Of the items here, only this one passes data.updateOptions to Widget; the others keep the
 * default null. It also holds an optional WebApiApplication, and the layout id serves as its view
 * type.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.ui.widgets.R
import com.vk.superapp.ui.widgets.SuperAppWidgetCoronaDynamic

class SuperAppWidgetCoronaDynamicItem(
    override val data: SuperAppWidgetCoronaDynamic,
    val app: WebApiApplication?
) : SuperAppItems.Widget(
    type = data.type,
    trackCode = data.trackCode,
    isEnabled = data.settings.isEnabled,
    size = data.size,
    updateOptions = data.updateOptions
) {

    companion object {
        val VIEW_TYPE = R.layout.vk_super_app_corona_dynamic_widget
    }

    override fun getViewType() = VIEW_TYPE
}
