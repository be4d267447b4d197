/*
 * Changes an account's avatar by running ChangeAvatarCommand through the auth operation executor,
 * then translating its final status in three steps. The raw status first becomes a
 * ConnectionResult, where only the retry-limit status turns into a timeout. It then becomes an
 * AuthApiResult that separates authorization outcomes from the rest. Last, only a successful auth
 * result is turned into the avatar Result.
 */
package ru.pelraro.logic.profile

import android.content.Context
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.cmd.server.ChangeAvatarCommand
import ru.pelraro.logic.content.ChangeAvatarError
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.processors.auth.AuthApiResult
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ProgressListener
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.serverapi.MailCommandStatus

internal class AvatarApiImpl(
    private val context: Context,
    private val mailboxContext: MailboxContext,
    private val operationExecutor: AuthOperationExecutor
) : AvatarApi {
    override suspend fun changeAvatar(
        login: String,
        filePath: String,
        progressObserver: ProgressListener<ChangeAvatarCommand.ProgressData>
    ): ApiResult<Result<Unit, ChangeAvatarError>> {
        // The command is built inside the executor lambda so it can use the operationContext's
        // authApi. The awaited status feeds the three mappings in order, each taking the previous
        // one's output.
        return operationExecutor.execute { operationContext ->
            ChangeAvatarCommand(
                context,
                ChangeAvatarCommand.Params(
                    filePath,
                    AccountInfo(login, CommonDataManager.from(context)),
                    MailboxContextUtil.getFolderState(mailboxContext)
                ),
                progressObserver
            ).execute(operationContext.authApi).await().successOrThrow()
                .let(::toRetryLimitResult)
                .let(::toAuthResult)
                .let(::toAvatarAuthResult)
        }
    }

    private fun toRetryLimitResult(
        status: CommandStatus<*>
    ): ConnectionResult<CommandStatus<*>> {
        // Only ERROR_RETRY_LIMIT_EXCEEDED counts as a timeout; every other status, errors
        // included, goes on wrapped in Success.
        return when (status) {
            is NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED -> ConnectionResult.Timeout()
            else -> ConnectionResult.Success(status)
        }
    }

    private fun toAuthResult(
        result: ConnectionResult<CommandStatus<*>>
    ): ConnectionResult<AuthApiResult<CommandStatus<*>>> {
        // Branches are tested top to bottom and the first match wins. Any status not matched, such
        // as OK or a plain ERROR, becomes AuthApiResult.Success for the avatar mapping.
        return when (result) {
            is ConnectionResult.Success -> ConnectionResult.Success(
                when (val status = result.data) {
                    is MailCommandStatus.NO_AUTH_TWO_STEP_REQUIRED -> AuthApiResult.TwoStepRequired(status.noAuthInfo)
                    is MailCommandStatus.NO_AUTH_BIND_REQUIRED -> AuthApiResult.BindRequired(status.noAuthInfo)
                    is NetworkCommandStatus.NO_AUTH -> AuthApiResult.NoAuth(status.noAuthInfo)
                    is NetworkCommandStatus.NO_AUTH_MULTIPLE<*> ->
                        @Suppress("UNCHECKED_CAST")
                        AuthApiResult.NoAuthMultiple(status.data as List<AccountAuthInfo>)
                    is NetworkCommandStatus.BAD_SESSION -> AuthApiResult.BadSession(status.noAuthInfo)
                    else -> AuthApiResult.Success(status)
                }
            )
            is ConnectionResult.Timeout -> ConnectionResult.Timeout()
        }
    }

    private fun toAvatarAuthResult(
        result: ConnectionResult<AuthApiResult<CommandStatus<*>>>
    ): ConnectionResult<AuthApiResult<Result<Unit, ChangeAvatarError>>> {
        // Each auth variant is rebuilt with the same value because the Success payload type
        // changes from CommandStatus to Result; Timeout is recreated for the same reason.
        return when (result) {
            is ConnectionResult.Success -> ConnectionResult.Success(
                when (val authResult = result.data) {
                    is AuthApiResult.TwoStepRequired -> AuthApiResult.TwoStepRequired(authResult.value)
                    is AuthApiResult.BindRequired -> AuthApiResult.BindRequired(authResult.value)
                    is AuthApiResult.NoAuth -> AuthApiResult.NoAuth(authResult.value)
                    is AuthApiResult.NoAuthMultiple -> AuthApiResult.NoAuthMultiple(authResult.value)
                    is AuthApiResult.BadSession -> AuthApiResult.BadSession(authResult.value)
                    is AuthApiResult.Success -> AuthApiResult.Success(
                        toChangeAvatarResult(authResult.value)
                    )
                }
            )
            is ConnectionResult.Timeout -> ConnectionResult.Timeout()
        }
    }

    /**
     * For example, ERROR carrying PHOTO_TOO_SMALL gives Failure(PHOTO_TOO_SMALL), ERROR carrying
     * other data gives Failure(UNKNOWN_ERROR), and any status other than OK or ERROR also gives
     * UNKNOWN_ERROR.
     */
    private fun toChangeAvatarResult(status: CommandStatus<*>): Result<Unit, ChangeAvatarError> {
        return when (status) {
            is CommandStatus.OK -> Result.Success(Unit)
            is CommandStatus.ERROR -> if (status.data is ChangeAvatarError) {
                Result.Failure(status.data as ChangeAvatarError)
            } else {
                Result.Failure(ChangeAvatarError.UNKNOWN_ERROR)
            }
            else -> Result.Failure(ChangeAvatarError.UNKNOWN_ERROR)
        }
    }
}
