package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.logic.content.EditOperationContextImpl
import ru.pelraro.logic.content.EditorFactory

/**
 * Edit mode of the search results: the letters come from many folders, or from the folder the
 * advanced search is restricted to.
 */
class EditModeMailsSearchController(
    fragment: MailsAbstractFragment,
    private val folderIdProvider: () -> Long?
) : CommonEditModeController(fragment) {

    override fun createEditorFactory(selectedIds: List<String>): EditorFactory {
        val folderIds = folderIdProvider()?.let { longArrayOf(it) } ?: LongArray(0)
        return EditorFactory.MailsEditorFactory(selectedIds, EditOperationContextImpl(folderIds, false))
    }
}
