/*
 * One saved-account row: id and token fixed, display fields mutable.
 */
package com.vk.auth.init.exchange

import com.vk.dto.common.id.UserId

internal class UserItem(
    val userId: UserId,
    val exchangeToken: String,
    var name: String,
    var avatar: String?,
    var notificationsCount: Int,
)
