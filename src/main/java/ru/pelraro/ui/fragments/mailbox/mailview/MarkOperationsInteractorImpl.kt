package ru.pelraro.ui.fragments.mailbox.mailview

import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EditorFactory

/**
 * Marks through the letters' editor of the data manager, without the PIN check (the screen is
 * already past it).
 */
class MarkOperationsInteractorImpl(private val dataManager: DataManager) : MarkOperationsInteractor {

    override fun mark(editorFactory: EditorFactory, operation: MarkOperation) {
        editorFactory.edit(dataManager)
            .withAccessCallBack(AccessCallBackHolder(null, null))
            .withoutPinAccessCheck()
            .mark(operation)
    }
}
