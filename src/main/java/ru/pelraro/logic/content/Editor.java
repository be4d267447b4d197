package ru.pelraro.logic.content;

import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.Undoable;

/**
 * Edits a set of entities (letters, threads or folders) after the access checks of the builder.
 * Each edit gives an Undoable: it is sent when flushed, and dropped when undone.
 */
public interface Editor<T extends Editor<?>> extends ActionBuilder<T> {

    /**
     * Runs the access checks before the edit is chosen.
     */
    T prepare() throws AccessibilityException;

    T withCompleteListener(DataManager.OnCompleteListener listener);

    /**
     * The callback is handed the listener when the edit completes.
     */
    default T withCompleteListener(DataManager.Callback<DataManager.OnCompleteListener> callback) {
        return withCompleteListener(() -> callback.handle(DataManager.OnCompleteListener::onCompleted));
    }

    Undoable moveToFolder(long dstFolder) throws AccessibilityException;

    Undoable moveToTrash() throws AccessibilityException;

    Undoable archive() throws AccessibilityException;

    Undoable mark(MarkOperation markOperation) throws AccessibilityException;

    /** Same as {@link #mark}. */
    default Undoable perform(MarkOperation markOperation) throws AccessibilityException {
        return mark(markOperation);
    }

    /**
     * Moves back to where they belong (out of spam or trash, by the current folder).
     */
    Undoable moveToDefaultFolder() throws AccessibilityException;
}
