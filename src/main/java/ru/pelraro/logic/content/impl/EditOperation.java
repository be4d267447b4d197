package ru.pelraro.logic.content.impl;

import java.io.Serializable;

import ru.pelraro.logic.content.EditorFactory;

/**
 * An edit of the selected letters that a dialog confirms first: its name (for analytics) and the
 * editor factory of the letters. It travels in dialog arguments, so it is Serializable.
 */
public class EditOperation implements Serializable {

    private static final long serialVersionUID = 5513284416420869171L;

    private final String name;
    private final EditorFactory editorFactory;

    public EditOperation(String name, EditorFactory editorFactory) {
        this.name = name;
        this.editorFactory = editorFactory;
    }

    public String getName() {
        return name;
    }

    public EditorFactory getEditorFactory() {
        return editorFactory;
    }
}
