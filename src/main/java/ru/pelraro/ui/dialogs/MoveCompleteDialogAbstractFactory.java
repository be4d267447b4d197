package ru.pelraro.ui.dialogs;

import java.io.Serializable;

/**
 * Chooses how the end of a move is shown; it travels in the arguments of the edit operations.
 */
public abstract class MoveCompleteDialogAbstractFactory implements Serializable {

    private static final long serialVersionUID = 1L;
}
