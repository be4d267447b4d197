/*
 * Opens each named asset in order, reads it fully and decodes it as UTF-8, collecting the texts
 * into the list carried by the OK status. It runs on the FILE_IO executor, and an empty name list
 * gives OK with an empty list.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Reads text assets of the app. The OK status carries their contents in the order of the names;
 * an asset that cannot be read fails the command.
 */
public class LoadStringAssetsCommand extends Command<List<String>, CommandStatus<?>> {

    private final Context context;

    public LoadStringAssetsCommand(Context context, List<String> assetNames) {
        super(assetNames);
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        List<String> contents = new ArrayList<>();
        for (String name : getParams()) {
            // try-with-resources closes the stream both after a full read and when reading fails.
            try (InputStream in = context.getAssets().open(name)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // Decoding only after all bytes are read keeps a multi-byte UTF-8 character split
                // across two 8192-byte buffers from being broken.
                contents.add(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                // The first unreadable asset ends the command: the texts read so far are dropped,
                // and the ERROR status carries that asset's name.
                return new CommandStatus.ERROR<>(name);
            }
        }
        return new CommandStatus.OK<>(contents);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }
}
