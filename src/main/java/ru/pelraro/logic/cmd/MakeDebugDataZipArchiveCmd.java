package ru.pelraro.logic.cmd;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Packs the app's logs (the files of its "logs" folder) into a zip of that name in the cache, to
 * be attached to a letter to support (without logs, it holds an empty no_logs.txt). The result is
 * OK with the zip, or ERROR.
 */
public class MakeDebugDataZipArchiveCmd extends Command<String, CommandStatus<?>> {

    private final Context context;

    public MakeDebugDataZipArchiveCmd(Context context, String fileName) {
        super(fileName);
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        File zip = new File(context.getCacheDir(), getParams());
        File[] logs = new File(context.getFilesDir(), "logs").listFiles();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            byte[] buffer = new byte[8192];
            if (logs == null || logs.length == 0) {
                // a zip needs an entry
                out.putNextEntry(new ZipEntry("no_logs.txt"));
                out.closeEntry();
            }
            for (File log : logs == null ? new File[0] : logs) {
                if (!log.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(log.getName()));
                try (InputStream in = new FileInputStream(log)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            return new CommandStatus.ERROR<>(e);
        }
        return new CommandStatus.OK<>(zip);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }
}
