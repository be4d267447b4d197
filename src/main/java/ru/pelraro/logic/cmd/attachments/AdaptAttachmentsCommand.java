package ru.pelraro.logic.cmd.attachments;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Keeps of the attachments picked (their uris or paths) those the app can read; a file that
 * cannot be opened is dropped. The result is the readable ones as local file attachments (uri,
 * display name and size), in their order.
 */
public class AdaptAttachmentsCommand extends Command<List<String>, List<MailAttacheEntry>> {

    private final ContentResolver contentResolver;

    public AdaptAttachmentsCommand(ContentResolver contentResolver, List<String> attachPaths) {
        super(new ArrayList<>(attachPaths));
        this.contentResolver = contentResolver;
    }

    @Override
    protected List<MailAttacheEntry> onExecute(ExecutorSelector selector) {
        List<MailAttacheEntry> readable = new ArrayList<>();
        for (String path : getParams()) {
            Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path));
            try (InputStream in = contentResolver.openInputStream(uri)) {
                if (in != null) {
                    readable.add(toEntry(uri, in.available()));
                }
            } catch (IOException | SecurityException e) {
                // not readable: dropped
            }
        }
        return readable;
    }

    private MailAttacheEntry toEntry(Uri uri, long available) {
        String name = uri.getLastPathSegment();
        long size = available;
        // a content uri knows its display name and size; a file uri keeps the path's
        try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                name = nameIndex >= 0 && !cursor.isNull(nameIndex) ? cursor.getString(nameIndex) : name;
                size = sizeIndex >= 0 && !cursor.isNull(sizeIndex) ? cursor.getLong(sizeIndex) : size;
            }
        } catch (IllegalArgumentException | SecurityException e) {
            // no columns for this uri
        }
        if ("file".equals(uri.getScheme())) {
            size = new java.io.File(uri.getPath()).length();
        }
        return new MailAttacheEntryLocalFile(uri.toString(), name, size);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }
}
