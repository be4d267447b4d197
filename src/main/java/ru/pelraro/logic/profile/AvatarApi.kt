/*
 * Uploads a new avatar file for an account and reports its progress; the change's own error is
 * nested inside the request's ApiResult.
 */
package ru.pelraro.logic.profile

import ru.pelraro.data.cmd.server.ChangeAvatarCommand
import ru.pelraro.logic.content.ChangeAvatarError
import ru.pelraro.mailbox.cmd.ProgressListener
import ru.pelraro.mailbox.cmd.Result

interface AvatarApi {
    suspend fun changeAvatar(
        login: String,
        filePath: String,
        progressObserver: ProgressListener<ChangeAvatarCommand.ProgressData>
    ): ApiResult<Result<Unit, ChangeAvatarError>>
}
