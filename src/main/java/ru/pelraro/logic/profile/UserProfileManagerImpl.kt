/*
 * Flattens the avatar API's layered result into one ChangeAvatarResult. Only after a successful
 * change does it ask the storage to clear the cached avatar and delete the temp file.
 */
package ru.pelraro.logic.profile

import ru.pelraro.data.cmd.server.ChangeAvatarCommand
import ru.pelraro.logic.content.ChangeAvatarError
import ru.pelraro.mailbox.cmd.ProgressListener
import ru.pelraro.mailbox.cmd.Result

internal class UserProfileManagerImpl(
    private val avatarApi: AvatarApi,
    private val avatarStorage: AvatarStorage
) : UserProfileManager {

    override suspend fun changeAvatar(
        login: String,
        filePath: String,
        progress: (ChangeAvatarCommand.ProgressData) -> Unit
    ): ChangeAvatarResult {
        // The plain progress function is wrapped as a ProgressListener for the API.
        return when (
            val changeAvatarResult =
                avatarApi.changeAvatar(login, filePath, ProgressListener(progress::invoke))
            ) {
            is ApiResult.Error -> {
                // An Error whose isUnknown is set becomes UNKNOWN_ERROR; any other Error is
                // reported as CONNECTION_ERROR.
                return if (changeAvatarResult.isUnknown) {
                    ChangeAvatarResult.UNKNOWN_ERROR
                } else {
                    ChangeAvatarResult.CONNECTION_ERROR
                }
            }
            is ApiResult.Success -> when (val invokeChangeAvatarResult =
                changeAvatarResult.value) {
                is Result.Failure -> when (invokeChangeAvatarResult.error) {
                    // Each ChangeAvatarError maps to the same-named result; with no else branch, a
                    // new error value needs a case here.
                    ChangeAvatarError.NO_IMAGES_SEND -> ChangeAvatarResult.NO_IMAGES_SEND
                    ChangeAvatarError.AVATAR_FILE_SIZE_LIMIT_EXCEEDED -> ChangeAvatarResult.AVATAR_FILE_SIZE_LIMIT_EXCEEDED
                    ChangeAvatarError.AVATAR_IMAGE_SIZE_LIMIT_EXCEEDED -> ChangeAvatarResult.AVATAR_IMAGE_SIZE_LIMIT_EXCEEDED
                    ChangeAvatarError.PHOTO_TOO_SMALL -> ChangeAvatarResult.PHOTO_TOO_SMALL
                    ChangeAvatarError.UNKNOWN_FORMAT -> ChangeAvatarResult.UNKNOWN_FORMAT
                    ChangeAvatarError.UNKNOWN_ERROR -> ChangeAvatarResult.UNKNOWN_ERROR
                }
                is Result.Success -> {
                    // If either cleanup call throws, SUCCESS is not returned even though the
                    // change already succeeded. On any failure the temp file is left in place.
                    avatarStorage.clearAvatarInCache(login)
                    avatarStorage.removeTempFile(filePath)
                    ChangeAvatarResult.SUCCESS
                }
            }
        }
    }
}
