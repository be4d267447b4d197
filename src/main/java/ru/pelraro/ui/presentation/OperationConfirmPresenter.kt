package ru.pelraro.ui.presentation

/**
 * Logic of the dialog that confirms an operation on letters (move, spam, delete) and may offer to
 * remove all letters of the same senders.
 */
interface OperationConfirmPresenter {

    fun start()

    fun onConfirm(removeFromSenders: Boolean)

    fun onCancel()

    interface View {
        fun hideProgress()
        fun close()
        fun showCounts(senders: Int, messages: Int)
        fun showSpamWarning(senders: Array<String>)
        fun showError()
        fun success()
    }
}
