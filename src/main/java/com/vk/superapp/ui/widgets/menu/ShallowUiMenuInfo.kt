package com.vk.superapp.ui.widgets.menu

/**
 * The short form of the menu shown before the full one loads.
 */
data class ShallowUiMenuInfo(val itemIds: List<String>)
