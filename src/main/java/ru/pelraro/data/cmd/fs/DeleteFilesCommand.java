/*
 * Deletes each given file or directory on the FILE_IO executor. delete walks a directory
 * depth-first so its contents go before it, and onExecute folds the results into OK or ERROR; an
 * empty list gives OK.
 */
package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Deletes files, and directories with all they hold. OK when everything is gone.
 */
public class DeleteFilesCommand extends Command<List<File>, CommandStatus<?>> {

    public DeleteFilesCommand(List<File> files) {
        super(files);
    }

    static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // A child's result is ignored here; a child left behind keeps the directory from
                // being deleted, so the failure shows in the directory's own result.
                delete(child);
            }
        }
        // A file that was already missing also counts as deleted.
        return file.delete() || !file.exists();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        boolean deleted = true;
        for (File file : getParams()) {
            deleted &= delete(file);
        }
        return deleted ? new CommandStatus.OK<>() : new CommandStatus.ERROR<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }
}
