/*
 * Persists the signed-in users as one JSON array string under a single key of a private
 * preferences file, and mirrors the list last read or written in a volatile in-memory cache. Each
 * change reads the whole list, edits it and writes it back. read and write are each synchronized
 * on the store. The cache is filled at construction, so loadUsersFromCache answers at once, while
 * loadUsersAsync rereads the file inside a Single.
 */
package com.vk.auth.main

import android.content.Context
import com.vk.dto.common.id.UserId
import io.reactivex.rxjava3.core.Single
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the users in the SharedPreferences file "vk_auth_users", newest first. [init] loads
 * the cache, so that the exchange screen can list the users at once.
 */
class DefaultUsersStore(context: Context) : UsersStore {

    private val prefs = context.applicationContext.getSharedPreferences("vk_auth_users", Context.MODE_PRIVATE)

    @Volatile
    private var cache: List<UsersStore.UserEntry> = emptyList()

    init {
        cache = read()
    }

    override fun save(context: Context, userId: UserId, name: String?, avatar: String?, exchangeToken: String) {
        // Puts the user first and drops any older entry with the same id, so saving id 2 and then
        // id 1 over [1, 3] gives [2, 1, 3] and then [1, 2, 3]; a null name is stored as an empty
        // string.
        write(listOf(UsersStore.UserEntry(userId, name.orEmpty(), avatar, exchangeToken)) + read().filter { it.userId != userId })
    }

    /** Changes the user in place; a user not stored is left out. */
    override fun update(context: Context, userId: UserId, name: String?, avatar: String?, exchangeToken: String) {
        // A null name keeps the stored name, but a null avatar replaces the stored avatar.
        write(read().map { if (it.userId == userId) UsersStore.UserEntry(userId, name ?: it.name, avatar, exchangeToken) else it })
    }

    override fun delete(context: Context, userId: UserId) {
        write(read().filter { it.userId != userId })
    }

    override fun loadUsersFromCache(): List<UsersStore.UserEntry> = cache

    override fun loadUsersAsync(context: Context): Single<List<UsersStore.UserEntry>> = Single.fromCallable { read() }

    @Synchronized
    private fun read(): List<UsersStore.UserEntry> {
        // A missing key reads as an empty array, so a store with nothing written yet yields an
        // empty list.
        val array = JSONArray(prefs.getString(KEY_USERS, "[]"))
        return List(array.length()) { i ->
            val json = array.getJSONObject(i)
            UsersStore.UserEntry(
                UserId(json.getLong("id")),
                json.optString("name"),
                json.optString("avatar").ifEmpty { null },
                json.getString("exchange_token")
            )
        }.also { cache = it }
    }

    @Synchronized
    private fun write(users: List<UsersStore.UserEntry>) {
        val array = JSONArray()
        users.forEach {
            array.put(
                JSONObject()
                    .put("id", it.userId.value)
                    .put("name", it.name)
                    .put("avatar", it.avatar.orEmpty())
                    .put("exchange_token", it.exchangeToken)
            )
        }
        // apply commits the string in the background, and the cache takes the new list at once.
        prefs.edit().putString(KEY_USERS, array.toString()).apply()
        cache = users
    }

    private companion object {
        const val KEY_USERS = "users"
    }
}
