// Stand-in for the myTracker SDK (com.my.tracker, not served): the tracker keeps the
// events it is given in memory and sends nothing anywhere.
package com.my.tracker;

import com.my.tracker.ads.AdEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MyTracker {

    private static final List<AdEvent> AD_EVENTS = Collections.synchronizedList(new ArrayList<>());

    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private MyTracker() {
    }

    /** Keeps the event as "name params", e.g. "app_start {login=a@b}". */
    public static void trackEvent(String name, Map<String, String> params) {
        EVENTS.add(params == null || params.isEmpty() ? name : name + " " + params);
    }

    /** The events tracked so far, oldest first. */
    public static List<String> getTrackedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    public static void trackAdEvent(AdEvent event) {
        AD_EVENTS.add(event);
    }

    /** The events tracked so far, oldest first. */
    public static List<AdEvent> getTrackedAdEvents() {
        synchronized (AD_EVENTS) {
            return new ArrayList<>(AD_EVENTS);
        }
    }

    /** There is no server to send to: the kept events stay where they are. */
    public static void flush() {
    }
}
