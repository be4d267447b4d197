/*
 * UI model for the ads promote widget: type, track code, settings.isEnabled and size are copied
 * from data into Widget, and the layout id serves as the view type.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.widgets.R
import com.vk.superapp.ui.widgets.SuperAppWidgetAdsPromote

data class SuperAppWidgetAdsPromoteItem(
    override val data: SuperAppWidgetAdsPromote
) : SuperAppItems.Widget(
    type = data.type,
    trackCode = data.trackCode,
    isEnabled = data.settings.isEnabled,
    size = data.size
) {

    companion object {

        val VIEW_TYPE = R.layout.vk_super_app_ads_promote_widget
    }

    override fun getViewType() = VIEW_TYPE
}
