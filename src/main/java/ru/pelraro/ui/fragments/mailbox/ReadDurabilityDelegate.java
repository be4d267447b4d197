package ru.pelraro.ui.fragments.mailbox;

import android.os.SystemClock;

/**
 * Measures how long a letter is read: from when its body is rendered, or the screen is returned to,
 * until the screen is paused.
 */
public class ReadDurabilityDelegate {

    private long startTime = -1;
    private long duration;

    public void onContentRendered() {
        startTime = SystemClock.elapsedRealtime();
        duration = 0;
    }

    /**
     * Stops the clock; the time so far stays in getDuration.
     */
    public void pause() {
        if (startTime >= 0) {
            duration += SystemClock.elapsedRealtime() - startTime;
            startTime = -1;
        }
    }

    public boolean isTracking() {
        return startTime >= 0 || duration > 0;
    }

    /**
     * The reading time in milliseconds. Asked for while paused (on the return to the screen), it
     * hands over the time read until the pause, and the clock starts again from the return.
     */
    public long getDuration() {
        if (startTime >= 0) {
            return duration + SystemClock.elapsedRealtime() - startTime;
        }
        long read = duration;
        onContentRendered();
        return read;
    }
}
