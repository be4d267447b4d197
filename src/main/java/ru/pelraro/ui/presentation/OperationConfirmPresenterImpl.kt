package ru.pelraro.ui.presentation

import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.impl.EditOperation

/**
 * Confirming hands the operation back to the caller (View.success), cancelling closes the dialog.
 * The counts of the remove-from-senders offer are not loaded here, so that offer stays hidden.
 */
class OperationConfirmPresenterImpl(
    private val view: OperationConfirmPresenter.View,
    private val editOperation: EditOperation,
    private val newslettersOnly: Boolean,
    private val interactorFactory: InteractorFactory
) : OperationConfirmPresenter {

    override fun start() {
        view.hideProgress()
    }

    override fun onConfirm(removeFromSenders: Boolean) {
        view.success()
    }

    override fun onCancel() {
        view.close()
    }
}
