/*
 * Builds the Widget fields from the v2 payload in the same way as the v1 item. Its own layout id
 * gives it a view type separate from v1 assistant rows.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.widgets.R
import com.vk.superapp.ui.widgets.SuperAppWidgetAssistantV2

/**
 * UI-модель для v2 виджета ассистента
 */
data class SuperAppWidgetAssistantV2Item(
    override val data: SuperAppWidgetAssistantV2
) : SuperAppItems.Widget(
    type = data.type,
    trackCode = data.trackCode,
    isEnabled = data.settings.isEnabled,
    size = data.size
) {

    companion object {

        val VIEW_TYPE = R.layout.vk_super_app_assistant_widget_v2
    }

    override fun getViewType() = VIEW_TYPE
}
