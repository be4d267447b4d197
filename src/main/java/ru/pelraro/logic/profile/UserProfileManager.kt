/*
 * Contract for changing an account's avatar from a file, reporting progress through a callback.
 */
package ru.pelraro.logic.profile

import ru.pelraro.data.cmd.server.ChangeAvatarCommand

interface UserProfileManager {
    suspend fun changeAvatar(
        login: String,
        filePath: String,
        progress: (ChangeAvatarCommand.ProgressData) -> Unit
    ): ChangeAvatarResult
}
