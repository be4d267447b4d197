package com.vk.superapp.apps.internal

/**
 * An item of the catalog list. [viewType] picks the holder; [checkTheSame] tells the same item
 * (for moves) and [checkEquals] the same content.
 */
abstract class BaseAppItem {
    abstract var viewType: Int

    var positionType: Placement = Placement.MIDDLE

    abstract fun checkEquals(item: BaseAppItem): Boolean

    abstract fun checkTheSame(item: BaseAppItem): Boolean
}
