package com.vk.superapp.apps.internal

import com.vk.superapp.api.dto.app.WebApiApplication

/**
 * The games of a section of the games catalog, in a row.
 */
class GamesListCarouselItem(items: List<WebApiApplication>) : BaseCarouselItem(items) {
    override var viewType = 3
}
