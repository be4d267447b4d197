package com.vk.common.list

/**
 * An item of a list adapter; its view type picks the holder (by convention the layout id).
 */
abstract class RecyclerItem {
    abstract fun getViewType(): Int
}
