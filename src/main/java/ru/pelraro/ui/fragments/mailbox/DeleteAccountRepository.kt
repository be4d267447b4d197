/*
 * Declares an account-deletion flow. First a deletion request is made. The returned regTokenId is
 * then used to confirm a code or to ask for it again. Each step reports back through a Listener.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AuthAccess
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.DataManagerAccess
import ru.pelraro.logic.content.PinAccess
import ru.pelraro.logic.content.RequestError

interface DeleteAccountRepository {
    /**
     * These access errors are thrown to the caller; request results arrive through the callback.
     */
    @Throws(DataManagerAccess.DataManagerNotReadyException::class,
            PinAccess.PinAccessException::class,
            AuthAccess.AuthAccessException::class)
    suspend fun requestDeleteAccount(accessCallBackHolder: AccessCallBackHolder,
                                     account: String, callback: Listener)

    @Throws(DataManagerAccess.DataManagerNotReadyException::class,
            PinAccess.PinAccessException::class,
            AuthAccess.AuthAccessException::class)
    suspend fun confirmCode(accessCallBackHolder: AccessCallBackHolder,
                            account: String, regTokenId: String, code: String, callback: Listener)

    @Throws(DataManagerAccess.DataManagerNotReadyException::class,
            PinAccess.PinAccessException::class,
            AuthAccess.AuthAccessException::class)
    suspend fun resendCode(accessCallBackHolder: AccessCallBackHolder,
                           account: String, regTokenId: String, callback: Listener)

    /**
     * Not suspending; it reports through DataManager's own listener instead of Listener.
     */
    fun logoutLastAccount(account: String, listener: DataManager.LogoutLastAccountListener)

    interface Listener {
        // Every argument defaults to null, so each step fills in only the values it has.
        fun onSuccess(token: String? = null, codeLength: Int? = null, waitSeconds: Int? = null)
        fun onError(error: RequestError)
    }
}
