package ru.pelraro.logic.content;

import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;

import ru.pelraro.mailbox.cmd.ProgressListener;

/**
 * Receives a command's progress on any thread and hands it on the main thread to the attached
 * target; while no target is attached, the last progress waits and is delivered on attach.
 */
public abstract class ProgressDetachable<T, P> implements Detachable<T>, ProgressListener<P>, Serializable {

    private static final long serialVersionUID = 2712399536102861730L;

    private transient T progressTarget;
    private transient P pendingProgress;

    public ProgressDetachable(T progressTarget) {
        this.progressTarget = progressTarget;
    }

    protected T getProgressTarget() {
        return progressTarget;
    }

    protected abstract void onProgressUpdate(P progress);

    @Override
    public void updateProgress(final P progress) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (progressTarget != null) {
                    onProgressUpdate(progress);
                } else {
                    pendingProgress = progress;
                }
            }
        });
    }

    @Override
    public void onAttach(T target) {
        progressTarget = target;
        if (pendingProgress != null) {
            P progress = pendingProgress;
            pendingProgress = null;
            onProgressUpdate(progress);
        }
    }

    @Override
    public void onDetach() {
        progressTarget = null;
    }

    @Override
    public boolean isEmpty() {
        return progressTarget == null;
    }
}
