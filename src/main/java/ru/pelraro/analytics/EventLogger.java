package ru.pelraro.analytics;

import java.util.Collections;
import java.util.Map;

import com.my.tracker.MyTracker;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Sends analytics events to the tracker; every event is also written to the log.
 */
@LogConfig(logTag = "EventLogger", logLevel = Level.D)
public class EventLogger {

    private static final Log LOG = Log.getLog(EventLogger.class);

    public void logEvent(String name) {
        logEvent(name, Collections.emptyMap());
    }

    public void logEvent(String name, Map<String, String> params) {
        LOG.d(name + " " + params);
        MyTracker.trackEvent(name, params);
    }
}
