/*
 * Makes a group that holds the one given MoveAttachmentCommand. As each command runs, the group
 * takes that command's result as its own.
 */
package ru.pelraro.logic.cmd;

import org.json.JSONException;

import ru.pelraro.logic.cmd.attachments.MoveAttachmentCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Runs the copy of an attachment as a group whose result is the copy's status.
 */
public class MoveAttachCommandDependentStatusCmd extends CommandGroup {

    public MoveAttachCommandDependentStatusCmd(MoveAttachmentCommand command) {
        addCommand(command);
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);
        // Only a MoveAttachmentCommand's result becomes the group's result. Every result is still
        // passed back unchanged to the group's flow.
        if (command instanceof MoveAttachmentCommand) {
            setResult(result);
        }
        return result;
    }
}
