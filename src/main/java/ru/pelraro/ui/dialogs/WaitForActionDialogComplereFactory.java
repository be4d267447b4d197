package ru.pelraro.ui.dialogs;

/**
 * The end of an edit from the letter screen: the screen waits for the edit to complete before it
 * closes.
 */
public class WaitForActionDialogComplereFactory extends MoveCompleteDialogAbstractFactory {

    private static final long serialVersionUID = 1L;
}
