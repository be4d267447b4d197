package ru.pelraro.ui.fragments.mailbox.mailview

import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.EditorFactory

/**
 * Marks letters (read, unread, flagged) from a letter screen.
 */
interface MarkOperationsInteractor {
    fun mark(editorFactory: EditorFactory, operation: MarkOperation)
}
