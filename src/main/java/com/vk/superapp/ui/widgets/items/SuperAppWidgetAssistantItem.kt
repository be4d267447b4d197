/*
 * Passes type, track code, settings.isEnabled and size from data up to Widget. As a data class,
 * its equality and hashCode depend only on data; the layout id serves as the view type.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.widgets.R
import com.vk.superapp.ui.widgets.SuperAppWidgetAssistant

/**
 * UI-модель для виджета ассистента
 */
data class SuperAppWidgetAssistantItem(
    override val data: SuperAppWidgetAssistant
) : SuperAppItems.Widget(
    type = data.type,
    trackCode = data.trackCode,
    isEnabled = data.settings.isEnabled,
    size = data.size
) {

    companion object {

        val VIEW_TYPE = R.layout.vk_super_app_assistant_widget
    }

    override fun getViewType() = VIEW_TYPE
}
