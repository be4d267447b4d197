/*
 * Fans one stream of sending progress out to any number of registered listeners. Progress may
 * arrive on any thread; each step is posted to the main looper, and there it is handed to each
 * listener registered when the post runs, not when it was made.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.mailbox.cmd.ProgressListener;

/**
 * The application's receiver of letter sending progress (a Locator service): it passes each step,
 * on the main thread, to the screens registered for it.
 */
public class SendMessageProgressReceiver implements ProgressListener<SendMessageProgressDetachableStatus> {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets register and unregister run on any thread while a delivery loop iterates
     * over a snapshot, without the loop failing.
     */
    private final CopyOnWriteArrayList<ProgressListener<SendMessageProgressDetachableStatus>> listeners =
            new CopyOnWriteArrayList<>();

    public SendMessageProgressReceiver(Context context) {
        this.context = context.getApplicationContext();
    }

    public void register(ProgressListener<SendMessageProgressDetachableStatus> listener) {
        // A listener already present is not added again, so it gets each step once.
        listeners.addIfAbsent(listener);
    }

    public void unregister(ProgressListener<SendMessageProgressDetachableStatus> listener) {
        // A step already posted but not yet run does not reach a listener removed before it runs.
        listeners.remove(listener);
    }

    @Override
    public void updateProgress(final SendMessageProgressDetachableStatus status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ProgressListener<SendMessageProgressDetachableStatus> listener : listeners) {
                    listener.updateProgress(status);
                }
            }
        });
    }
}
