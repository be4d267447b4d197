/*
 * Gives plate rules two kinds of storage. One is private SharedPreferences files whose names carry
 * a fixed prefix and are kept across starts. The other is string holders kept in a map for the
 * life of the process.
 */
package ru.pelraro.logic.plates

import android.content.Context
import android.content.SharedPreferences
import ru.pelraro.config.StorageProvider
import ru.pelraro.utils.Locator

/**
 * Storage of plate and promo rules: preferences kept across starts, and values kept only while
 * the app runs.
 */
class StorageProviderImpl(private val context: Context) : StorageProvider {

    private val inMemory = HashMap<String, InMemoryStorage>()

    fun getPreferences(id: String): SharedPreferences =
        context.getSharedPreferences(PREFERENCES_PREFIX + id, Context.MODE_PRIVATE)

    fun getInMemoryStorage(id: String, defaultValue: String): InMemoryStorage =
        synchronized(inMemory) { inMemory.getOrPut(id) { InMemoryStorage(defaultValue) } }

    class InMemoryStorage(@Volatile var value: String)

    companion object {
        private const val PREFERENCES_PREFIX = "plate_rule_"

        @JvmStatic
        fun from(context: Context): StorageProviderImpl =
            Locator.from(context).locate(StorageProvider::class.java) as StorageProviderImpl
    }
}
