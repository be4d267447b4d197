/*
 * Copies a source file into a named file under a target directory, running on the FILE_IO
 * executor. The directory is created if missing, then the source is opened, then the destination,
 * and FileCopy streams the bytes and closes both. Any IOException, including a missing source,
 * gives an ERROR status carrying the exception. A directory that cannot be made gives an ERROR
 * without one. OK carries the destination File, and the source file stays where it was.
 */
package ru.pelraro.logic.cmd.attachments;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Copies a downloaded attachment to a folder of the device under a name; the result is OK with
 * the new file, or ERROR.
 */
public class MoveAttachmentCommand extends Command<MoveAttachmentCommand.Params, CommandStatus<?>> {

    public MoveAttachmentCommand(Context context, Params params) {
        super(params);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        // FileOutputStream truncates an existing file, so a file already at this name is
        // overwritten.
        File directory = new File(getParams().directory);
        File destination = new File(directory, getParams().name);
        try {
            // A false result from mkdirs means the directory could not be made.
            if (!directory.exists() && !directory.mkdirs()) {
                return new CommandStatus.ERROR<>();
            }
            FileInputStream input = new FileInputStream(getParams().source);
            FileOutputStream output;
            // The output is opened separately so that the already open input is closed when the
            // destination cannot be created. FileCopy closes both streams only once it is reached.
            try {
                output = new FileOutputStream(destination);
            } catch (IOException e) {
                input.close();
                throw e;
            }
            FileCopy.copy(input, output);
            return new CommandStatus.OK<>(destination);
        } catch (IOException e) {
            return new CommandStatus.ERROR<>(e);
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Selects the executor registered as FILE_IO for this disk work.
        return selector.getExecutor("FILE_IO");
    }

    public static class Params {
        private final String name;
        private final String directory;
        private final File source;

        public Params(String name, String directory, File source) {
            this.name = name;
            this.directory = directory;
            this.source = source;
        }
    }
}
