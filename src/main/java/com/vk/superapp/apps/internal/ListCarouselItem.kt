/*
 * Builds a carousel row of view type 4 from one section's items.
 */
package com.vk.superapp.apps.internal

import com.vk.superapp.api.dto.app.AppsSection

class ListCarouselItem(
    appsSection: AppsSection
) : BaseCarouselItem(appsSection.items) {

    override var viewType = 4
}
