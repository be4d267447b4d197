/*
 * A game row item: equal when the whole app matches, the same list entry when only the app id
 * matches.
 */
package com.vk.superapp.apps.internal

import com.vk.superapp.api.dto.app.WebApiApplication

/**
 * One game in a list.
 */
class GameItem(val app: WebApiApplication) : BaseAppItem() {
    override var viewType = 1

    override fun checkEquals(item: BaseAppItem) = item is GameItem && app == item.app

    override fun checkTheSame(item: BaseAppItem) = item is GameItem && app.id == item.app.id
}
