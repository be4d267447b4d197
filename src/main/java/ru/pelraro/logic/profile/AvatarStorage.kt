/*
 * Local cleanup after an avatar change: the temporary file and the cached avatar.
 */
package ru.pelraro.logic.profile

interface AvatarStorage {
    suspend fun removeTempFile(filePath: String)

    suspend fun clearAvatarInCache(login: String)
}
