package ru.pelraro.logic.cmd.attachments;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Keeps of the attachments picked (their uris or paths) those the app can read; a file that
 * cannot be opened is dropped. The result is the readable ones, in their order.
 */
public class AdaptAttachmentsCommand extends Command<List<String>, List<String>> {

    private final ContentResolver contentResolver;

    public AdaptAttachmentsCommand(ContentResolver contentResolver, List<String> attachPaths) {
        super(new ArrayList<>(attachPaths));
        this.contentResolver = contentResolver;
    }

    @Override
    protected List<String> onExecute(ExecutorSelector selector) {
        List<String> readable = new ArrayList<>();
        for (String path : getParams()) {
            Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path));
            try (InputStream in = contentResolver.openInputStream(uri)) {
                if (in != null) {
                    readable.add(path);
                }
            } catch (IOException | SecurityException e) {
                // not readable: dropped
            }
        }
        return readable;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }
}
