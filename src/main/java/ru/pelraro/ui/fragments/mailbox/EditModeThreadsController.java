package ru.pelraro.ui.fragments.mailbox;

import java.util.List;

import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;

/**
 * Edits whole threads, by their ids, rather than single letters.
 */
public abstract class EditModeThreadsController extends CommonEditModeController {

    protected EditModeThreadsController(MailsAbstractFragment fragment) {
        super(fragment);
    }

    @Override
    public EditorFactory createEditorFactory(List<String> selectedIds) {
        return new EditorFactory.ThreadEditorFactory(selectedIds, new EditOperationContextImpl(false));
    }

    /**
     * Removes the threads from their folder.
     */
    void removeIds(List<String> threadIds) {
        deleteIds(threadIds);
    }
}
