package com.vk.superapp.ui.widgets.menu

/**
 * The user's own arrangement of the showcase menu: the ids of its items in order.
 */
data class CustomMenuInfo(val itemIds: List<String>)
