/*
 * Writes a local file's bytes to a content uri through the ContentResolver, running on the FILE_IO
 * executor. The uri's output stream is opened first, then FileCopy streams the file into it. OK
 * carries the uri. A null stream, an IOException (including a missing file) or a SecurityException
 * from the provider gives ERROR.
 */
package ru.pelraro.logic.cmd.attachments;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Writes a downloaded attachment to the place the user chose (a document uri); OK or ERROR.
 */
public class MoveAttachmentToUriCommand extends Command<MoveAttachmentToUriCommand.Params, CommandStatus<?>> {

    private final ContentResolver contentResolver;

    public MoveAttachmentToUriCommand(ContentResolver contentResolver, Params params) {
        super(params);
        this.contentResolver = contentResolver;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        try (OutputStream out = contentResolver.openOutputStream(getParams().uri)) {
            // openOutputStream can return null when the provider gives no stream; this counts as a
            // failure with no exception.
            if (out == null) {
                return new CommandStatus.ERROR<>();
            }
            // FileCopy closes both streams. The try-with-resources then closes out again, which
            // has no further effect on an already closed stream.
            FileCopy.copy(new FileInputStream(getParams().file), out);
            return new CommandStatus.OK<>(getParams().uri);
        } catch (IOException | SecurityException e) {
            return new CommandStatus.ERROR<>(e);
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

    public static class Params {
        private final Uri uri;
        private final File file;

        public Params(Uri uri, File file) {
            this.uri = uri;
            this.file = file;
        }
    }
}
