/*
 * Deletes each entry of the directory given as params with DeleteFilesCommand.delete on the
 * FILE_IO executor, giving OK only when every entry is gone.
 */
package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;

import java.io.File;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Deletes the files of the log directory; the directory itself stays for new logs.
 */
public class CleanLogCommand extends Command<File, CommandStatus<?>> {

    public CleanLogCommand(File logDirectory) {
        super(logDirectory);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        File[] files = getParams().listFiles();
        boolean deleted = true;
        // listFiles gives null when the path is not a readable directory; then nothing is deleted
        // and the result is OK.
        if (files != null) {
            for (File file : files) {
                // The compound &= always calls delete, so one failure does not stop the rest: with
                // three files where the second fails, the third is still deleted and the result is
                // ERROR.
                deleted &= DeleteFilesCommand.delete(file);
            }
        }
        return deleted ? new CommandStatus.OK<>() : new CommandStatus.ERROR<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }
}
