package ru.pelraro.ui.dialogs;

/**
 * The end of a move from a list: shown by the list itself.
 */
public class DefaultMoveCompleteDialogFactory extends MoveCompleteDialogAbstractFactory {

    private static final long serialVersionUID = 1L;
}
