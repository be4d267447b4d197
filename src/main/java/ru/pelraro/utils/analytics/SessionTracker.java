/*
 * Turns session and screen changes into analytics events, sent through the logger that the
 * application context provides. The started and paused flags are guarded by the instance lock.
 * They make start a no-op while a session runs and make resume a no-op unless stop ran before it.
 * stop sets paused so that a later resume sends Session_Resume. The track methods are not locked
 * and each sends one event, with the given value under the key "name".
 */
package ru.pelraro.utils.analytics;

import android.content.Context;

import java.util.Collections;

import ru.pelraro.MailAppHost;
import ru.pelraro.analytics.EventLogger;
import ru.pelraro.utils.Locator;

/**
 * Tracks the user's sessions, screens and clicks for the analytics. A session starts when the
 * application comes to the foreground and stops when it goes to the background. One instance per
 * application, registered in the Locator.
 */
public class SessionTracker {

    private final Context context;
    private boolean started;
    private boolean paused;

    public SessionTracker(Context context) {
        // Keeps the application context, which logger() casts to MailAppHost, so an application of
        // another type fails with a ClassCastException at the first event.
        this.context = context.getApplicationContext();
    }

    public static SessionTracker get(Context context) {
        return Locator.locate(context, SessionTracker.class);
    }

    public static SessionTracker from(Context context) {
        return get(context);
    }

    public static SessionTracker getInstance(Context context) {
        return get(context);
    }

    public synchronized void startSession() {
        started = true;
        paused = false;
        send("Session_Start");
    }

    /**
     * Sends Session_Start only when no session is running, whereas startSession sends it on every
     * call.
     */
    public synchronized void start() {
        if (!started) {
            startSession();
        }
    }

    public synchronized void resume() {
        if (paused) {
            paused = false;
            send("Session_Resume");
        }
    }

    public synchronized void stop() {
        if (started) {
            started = false;
            paused = true;
            send("Session_Stop");
        }
    }

    public void trackSession() {
        send("Session_Track");
    }

    public void trackActivity(String activityName) {
        send("Activity_Track", "name", activityName);
    }

    public void trackScreen(String screenName) {
        send("Screen_View", "name", screenName);
    }

    public void trackEvent(String event) {
        send("Event_Track", "name", event);
    }

    private void send(String event) {
        logger().logEvent(event);
    }

    private void send(String event, String key, String value) {
        logger().logEvent(event, Collections.singletonMap(key, value));
    }

    private EventLogger logger() {
        return ((MailAppHost) context).getAnalyticsLogger();
    }
}
