/*
 * Turns the screen's calls into interactor steps and the interactor's results into view calls.
 * Each step runs through the access executor in viewModelScope with the data from getData, which
 * hands the step an access holder. A step's outcome is never returned to its caller; it arrives
 * later through the result flow collected in bind.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.interactor.AccessCoroutineExecutor
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.RequestError
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData

/**
 * View model of the account deletion screen; every step runs with access.
 */
@HiltViewModel
class DeleteAccountViewModel @Inject constructor(
    private val interactor: DeleteAccountInteractor,
    private val executor: AccessCoroutineExecutor
) : ViewModelWithData<DeleteAccountViewModel.View, InteractorAccessInvoker>() {

    interface View {
        fun showCodeInput(codeLength: Int?, waitSeconds: Int?)
        fun onAccountDeleted()
        fun showError(error: RequestError)
    }

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        // Each Result maps to exactly one view method; the when covers the sealed class, so a new
        // Result type has to be handled here.
        consumer.collect(interactor.getResults()) { result ->
            when (result) {
                is DeleteAccountInteractor.Result.CodeSent -> showCodeInput(result.codeLength, result.waitSeconds)
                DeleteAccountInteractor.Result.Deleted -> onAccountDeleted()
                is DeleteAccountInteractor.Result.Error -> showError(result.error)
            }
        }
    }

    fun requestDeleteAccount(account: String) = run { holder -> interactor.requestDeleteAccount(holder, account) }

    fun confirmCode(account: String, code: String) = run { holder -> interactor.confirmCode(holder, account, code) }

    fun resendCode(account: String) = run { holder -> interactor.resendCode(holder, account) }

    /**
     * With empty cancel and exception handlers, a cancelled or failing step produces no view call
     * unless the interactor has already published an Error.
     */
    private fun run(block: suspend (AccessCallBackHolder) -> Unit) {
        executor.execute(
            dataAccess = getData(),
            scope = viewModelScope,
            onCancel = {},
            onException = {},
            onExecute = { holder: AccessCallBackHolder -> block(holder) }
        )
    }
}
