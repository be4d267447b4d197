package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.RequestErrorImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Account deletion of the data manager. The mail API of this build has no deletion request, so the
 * server steps end in a generic error; removing the last account from the device goes through the
 * data manager's logout.
 */
@LogConfig(logTag = "DeleteAccountRepositoryImpl")
class DeleteAccountRepositoryImpl(
    private val dataManager: DataManager,
    private val requestArbiter: RequestArbiter
) : DeleteAccountRepository {

    override suspend fun requestDeleteAccount(accessCallBackHolder: AccessCallBackHolder, account: String,
                                              callback: DeleteAccountRepository.Listener) {
        log.w("Account deletion is not offered by the mail API")
        callback.onError(RequestErrorImpl.generic())
    }

    override suspend fun confirmCode(accessCallBackHolder: AccessCallBackHolder, account: String, regTokenId: String,
                                     code: String, callback: DeleteAccountRepository.Listener) {
        callback.onError(RequestErrorImpl.generic())
    }

    override suspend fun resendCode(accessCallBackHolder: AccessCallBackHolder, account: String, regTokenId: String,
                                    callback: DeleteAccountRepository.Listener) {
        callback.onError(RequestErrorImpl.generic())
    }

    override fun logoutLastAccount(account: String, listener: DataManager.LogoutLastAccountListener) {
        dataManager.getMailboxProfiles().firstOrNull { it.getLogin() == account }
            ?.let { dataManager.logoutProfile(it, listener) }
    }

    private companion object {
        val log = Log.getLog(DeleteAccountRepositoryImpl::class.java)
    }
}
