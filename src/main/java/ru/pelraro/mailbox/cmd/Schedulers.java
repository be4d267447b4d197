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
     * Posts to the main looper, also from the main thread: an observer of a future that is done
     * already is not called within its observe call (a screen observing from onCreate is built by
     * then).
     */
    public static Scheduler mainThread() {
        if (sMainThread == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            sMainThread = handler::post;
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
