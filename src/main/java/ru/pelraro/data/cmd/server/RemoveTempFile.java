/*
 * Deletes the file at the given path on the file I/O executor and reports OK or ERROR.
 */
package ru.pelraro.data.cmd.server;

import androidx.annotation.NonNull;

import java.io.File;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Deletes the temporary file an upload was made from (an avatar picture).
 */
public class RemoveTempFile extends Command<String, CommandStatus<?>> {

    public RemoveTempFile(String path) {
        super(path);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        File file = new File(getParams());
        // A file that is already gone also counts as OK, so a second run or a missing path
        // succeeds. ERROR means the file is still there after the delete, e.g. a directory that is
        // not empty.
        return file.delete() || !file.exists() ? new CommandStatus.OK<>() : new CommandStatus.ERROR<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // The deletion runs on the executor registered as FILE_IO.
        return selector.getExecutor("FILE_IO");
    }
}
