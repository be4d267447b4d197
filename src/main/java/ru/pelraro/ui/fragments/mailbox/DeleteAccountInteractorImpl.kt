/*
 * Runs each deletion step on the data manager's deletion repository and turns the repository's
 * listener callbacks into Result events on one flow. A successful request stores the token it
 * returns, and both confirmation and resending need that token, so requestDeleteAccount must
 * succeed before either does anything. Every failure is published as Error through the shared
 * listener.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.NetworkManager
import ru.pelraro.logic.content.RequestError
import ru.pelraro.march.viewmodel.MutableEventFlow

/**
 * Runs the deletion steps through the data manager's deletion repository; the token of the
 * request is kept for the confirmation.
 */
class DeleteAccountInteractorImpl(
    private val dataManager: DataManager,
    private val networkManager: NetworkManager,
    private val analytics: MailAppAnalytics
) : DeleteAccountInteractor {

    private val results = MutableEventFlow<DeleteAccountInteractor.Result>()
    /**
     * Set only by a successful request; while it is null, confirmCode and resendCode do nothing.
     */
    private var regTokenId: String? = null

    private val repository
        get() = dataManager.getDeleteAccountRepository()

    override suspend fun requestDeleteAccount(holder: AccessCallBackHolder, account: String) {
        repository.requestDeleteAccount(holder, account, listener { token, codeLength, waitSeconds ->
            regTokenId = token
            results.value = DeleteAccountInteractor.Result.CodeSent(codeLength, waitSeconds)
        })
    }

    override suspend fun confirmCode(holder: AccessCallBackHolder, account: String, code: String) {
        // Without a token nothing is sent and no result is published, so the caller gets no reply
        // at all.
        val token = regTokenId ?: return
        repository.confirmCode(holder, account, token, code, listener { _, _, _ ->
            results.value = DeleteAccountInteractor.Result.Deleted
        })
    }

    override suspend fun resendCode(holder: AccessCallBackHolder, account: String) {
        val token = regTokenId ?: return
        // The stored token stays as it was; only the new code length and wait time are published.
        repository.resendCode(holder, account, token, listener { _, codeLength, waitSeconds ->
            results.value = DeleteAccountInteractor.Result.CodeSent(codeLength, waitSeconds)
        })
    }

    override fun getResults(): MutableEventFlow<DeleteAccountInteractor.Result> = results

    /**
     * Builds a repository listener whose success goes to the given block and whose errors always
     * publish Error, so each step only states what its own success means.
     */
    private fun listener(onSuccess: (String?, Int?, Int?) -> Unit) = object : DeleteAccountRepository.Listener {
        override fun onSuccess(token: String?, codeLength: Int?, waitSeconds: Int?) = onSuccess(token, codeLength, waitSeconds)

        override fun onError(error: RequestError) {
            results.value = DeleteAccountInteractor.Result.Error(error)
        }
    }
}
