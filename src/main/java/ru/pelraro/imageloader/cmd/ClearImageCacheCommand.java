package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Clears Glide's disk cache on the command's thread and its memory cache on the main thread.
 */
public class ClearImageCacheCommand extends Command<Context, CommandStatus<?>> {

    public ClearImageCacheCommand(Context context) {
        super(context.getApplicationContext());
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        final Glide glide = Glide.get(getParams());
        glide.clearDiskCache();
        new Handler(Looper.getMainLooper()).post(glide::clearMemory);
        return new CommandStatus.OK<>();
    }
}
