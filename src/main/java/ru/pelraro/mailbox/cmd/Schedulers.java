package ru.pelraro.mailbox.cmd;

import android.os.Handler;
import android.os.Looper;

/**
 * The schedulers observers use: the main thread, or the thread that completes the future.
 */
public final class Schedulers {

    private static final Scheduler IMMEDIATE = Runnable::run;

    private static volatile Scheduler sMainThread;

    private Schedulers() {
    }

    /**
     * Posts to the main looper; runs at once when already on the main thread.
     */
    public static Scheduler mainThread() {
        if (sMainThread == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            sMainThread = runnable -> {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    runnable.run();
                } else {
                    handler.post(runnable);
                }
            };
        }
        return sMainThread;
    }

    /**
     * Runs on the thread that completes the future (or that subscribes to a completed one).
     */
    public static Scheduler immediate() {
        return IMMEDIATE;
    }
}
