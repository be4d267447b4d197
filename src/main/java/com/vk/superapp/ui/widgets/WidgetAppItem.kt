package com.vk.superapp.ui.widgets

/**
 * An app of a promo menu: its id, title and icon.
 */
data class WidgetAppItem(val appId: Long, val title: String, val iconUrl: String?)
