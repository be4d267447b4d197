package com.vk.superapp.apps.internal

import com.vk.superapp.api.dto.app.WebApiApplication

/**
 * The banner of featured games at the top of the games catalog.
 */
class GameBannerItem(val featured: List<WebApiApplication>) : BaseAppItem() {
    override var viewType = 2

    override fun checkEquals(item: BaseAppItem) = item is GameBannerItem && featured == item.featured

    override fun checkTheSame(item: BaseAppItem) = item is GameBannerItem
}
