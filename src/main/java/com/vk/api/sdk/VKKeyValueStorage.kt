package com.vk.api.sdk

/**
 * Small string store of the SDK: the access token and the flags of the sign-in live in it.
 */
interface VKKeyValueStorage {
    fun get(key: String): String?

    fun put(key: String, value: String)

    fun remove(key: String)
}

/**
 * Wraps the storage in a memory cache: a value read once is answered from memory afterwards,
 * writes go to both.
 */
fun VKKeyValueStorage.cached(): VKKeyValueStorage = CachedKeyValueStorage(this)

private class CachedKeyValueStorage(private val storage: VKKeyValueStorage) : VKKeyValueStorage {
    private val cache = HashMap<String, String?>()

    @Synchronized
    override fun get(key: String): String? = cache.getOrPut(key) { storage.get(key) }

    @Synchronized
    override fun put(key: String, value: String) {
        cache[key] = value
        storage.put(key, value)
    }

    @Synchronized
    override fun remove(key: String) {
        cache.remove(key)
        storage.remove(key)
    }
}
