/*
 * Gives carousel rows of apps their diff checks for the catalog list.
 */
package com.vk.superapp.apps.internal

import com.vk.superapp.api.dto.app.WebApiApplication

/**
 * A horizontal row of apps.
 */
abstract class BaseCarouselItem(val items: List<WebApiApplication>) : BaseAppItem() {
    override fun checkEquals(item: BaseAppItem) = item is BaseCarouselItem && items == item.items

    /**
     * Rows are the same when view types and first app ids match; two empty rows of one type match
     * too.
     */
    override fun checkTheSame(item: BaseAppItem) = item is BaseCarouselItem && item.viewType == viewType &&
        items.firstOrNull()?.id == item.items.firstOrNull()?.id
}
