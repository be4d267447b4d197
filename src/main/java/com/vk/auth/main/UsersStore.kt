package com.vk.auth.main

import android.content.Context
import com.vk.dto.common.id.UserId
import io.reactivex.rxjava3.core.Single

/** The users who signed in on this device, offered for signing in again by exchange token. */
interface UsersStore {

    fun save(context: Context, userId: UserId, name: String?, avatar: String?, exchangeToken: String)

    fun update(context: Context, userId: UserId, name: String?, avatar: String?, exchangeToken: String)

    fun delete(context: Context, userId: UserId)

    /** The users as last loaded; empty before the first load. */
    fun loadUsersFromCache(): List<UserEntry>

    fun loadUsersAsync(context: Context): Single<List<UserEntry>>

    class UserEntry(
        val userId: UserId,
        val name: String,
        val avatar: String?,
        val exchangeToken: String
    )
}
