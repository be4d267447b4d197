/*
 * Wraps one apps section as a list header row of view type 0.
 */
package com.vk.superapp.apps.internal

import com.vk.superapp.api.dto.app.AppsSection

/**
 * Header item for games page.
 */
class HeaderItem(
    val section: AppsSection
) : BaseAppItem() {
    override var viewType = 0

    override fun checkEquals(item: BaseAppItem) = item is HeaderItem && section == item.section
    /**
     * Identity uses only the section id, so a changed section with the same id counts as the same
     * item.
     */
    override fun checkTheSame(item: BaseAppItem) = item is HeaderItem && item.section.id == section.id
}
