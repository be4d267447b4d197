/*
 * Steps of deleting an account: each suspend call takes the access holder and the account, and its
 * outcome is not returned but published as a Result on the shared event flow from getResults.
 * CodeSent carries the optional code length and wait time, Deleted marks the end, and Error
 * carries the request error.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.RequestError
import ru.pelraro.march.viewmodel.MutableEventFlow

/**
 * The steps of deleting the account: request, confirm with the code sent, resend the code.
 */
interface DeleteAccountInteractor {

    suspend fun requestDeleteAccount(holder: AccessCallBackHolder, account: String)

    suspend fun confirmCode(holder: AccessCallBackHolder, account: String, code: String)

    suspend fun resendCode(holder: AccessCallBackHolder, account: String)

    fun getResults(): MutableEventFlow<Result>

    sealed class Result {
        data class CodeSent(val codeLength: Int?, val waitSeconds: Int?) : Result()
        object Deleted : Result()
        data class Error(val error: RequestError) : Result()
    }
}
