package ru.pelraro.ui.dialogs;

import java.io.Serializable;

import ru.pelraro.logic.cmd.UndoPreparedListener;

/**
 * Makes the listener that offers the undo of an edit that moves letters to a folder.
 */
public abstract class UndoListenerFabric implements Serializable {

    private static final long serialVersionUID = 1L;

    public abstract UndoPreparedListener getForFolder(long folderId);

    /**
     * The listener of an edit that takes letters out of spam, back to the inbox (folder 0).
     */
    public UndoPreparedListener getNotSpamListener() {
        return getForFolder(0L);
    }
}
