package ru.pelraro.logic.plates

/**
 * Remembers the letter last opened from a push, while the app runs.
 */
class FromPushRule(private val storage: StorageProviderImpl.InMemoryStorage) {

    fun markFromPush(messageId: String) {
        storage.value = messageId
    }

    fun isFromPush(messageId: String): Boolean = storage.value == messageId

    /**
     * After the promo was shown, the letter no longer counts as opened from a push.
     */
    fun reset() {
        storage.value = ""
    }
}
