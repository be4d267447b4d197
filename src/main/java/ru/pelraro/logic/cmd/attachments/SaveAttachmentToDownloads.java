/*
 * Copies a downloaded attachment file into the public Downloads collection, choosing the route by
 * Android version. On Q and later it inserts a MediaStore.Downloads row with the attachment's full
 * name and content type, then writes through the returned uri. Earlier versions write a file
 * straight into the external Downloads directory. Either way a null output means ERROR; otherwise
 * FileCopy streams the source and closes both streams. The source is opened first, so a missing
 * source fails with ERROR before any row or file is created.
 */
package ru.pelraro.logic.cmd.attachments;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Saves a downloaded attachment in the device's Downloads, under its name and MIME type; OK or
 * ERROR.
 */
public class SaveAttachmentToDownloads extends Command<SaveAttachmentToDownloads.Params, CommandStatus<?>> {

    private final ContentResolver contentResolver;

    public SaveAttachmentToDownloads(ContentResolver contentResolver, Params params) {
        super(params);
        this.contentResolver = contentResolver;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        AttachInformation attach = getParams().attach;
        try (FileInputStream in = new FileInputStream(getParams().source)) {
            OutputStream out;
            // MediaStore.Downloads exists only from API 29 (Q), hence this branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Downloads.DISPLAY_NAME, attach.getFullName());
                values.put(MediaStore.Downloads.MIME_TYPE, attach.getContentType());
                // insert returns null when the row cannot be created, and then no stream is
                // opened.
                Uri uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                out = uri == null ? null : contentResolver.openOutputStream(uri);
            } else {
                File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // mkdirs returns false when the directory already exists, so isDirectory covers
                // that case. File.getName keeps only the last path segment of the name, so
                // "a/b.pdf" becomes "b.pdf". An existing file of that name is overwritten.
                out = downloads.mkdirs() || downloads.isDirectory()
                        ? new FileOutputStream(new File(downloads, new File(attach.getFullName()).getName())) : null;
            }
            if (out == null) {
                return new CommandStatus.ERROR<>();
            }
            FileCopy.copy(in, out);
            // This OK carries no value, unlike the move commands, which return the destination.
            return new CommandStatus.OK<>();
        } catch (IOException | SecurityException e) {
            return new CommandStatus.ERROR<>(e);
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

    public static class Params {
        private final AttachInformation attach;
        private final File source;

        public Params(AttachInformation attach, File source) {
            this.attach = attach;
            this.source = source;
        }
    }
}
