package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.EditorFactory;

/**
 * Makes the confirmed edits of the letters of an editor factory.
 */
public class EditOperationFactory {

    private final EditorFactory editorFactory;

    public EditOperationFactory(EditorFactory editorFactory) {
        this.editorFactory = editorFactory;
    }

    /**
     * Marking the letters as spam.
     */
    public EditOperation b() {
        return new EditOperation("Spam", editorFactory);
    }
}
