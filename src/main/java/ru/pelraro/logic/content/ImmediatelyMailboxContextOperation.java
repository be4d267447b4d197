package ru.pelraro.logic.content;

/**
 * An operation on the selected letters that is done at once, without asking the user.
 */
public interface ImmediatelyMailboxContextOperation {

    void perform();

    /**
     * Runs the operation: the operation's own step, perform().
     */
    default void execute() {
        perform();
    }
}
