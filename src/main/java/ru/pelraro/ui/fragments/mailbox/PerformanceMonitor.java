/*
 * Keeps one named Trace per operation in a process-wide monitor and logs at debug level how long
 * each one ran. A caller gets a trace through its getter, calls start where the operation begins
 * and calls stop where it ends. The stop can happen somewhere else, because the same name always
 * gives back the same Trace object.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Times the app's user-visible operations (start, folder load, refresh, opening and rendering a
 * letter, sending, search, login): each trace is started and stopped by name, and the time between
 * is logged. One monitor per process.
 */
@LogConfig(logLevel = Level.D, logTag = "PerformanceMonitor")
public class PerformanceMonitor {

    private static final Log LOG = Log.getLog(PerformanceMonitor.class);
    /**
     * Created lazily by from and kept for the life of the process.
     */
    private static PerformanceMonitor instance;

    /**
     * Read and filled only inside the synchronized trace method, because a HashMap is not safe for
     * concurrent use.
     */
    private final Map<String, Trace> traces = new HashMap<>();

    /**
     * The class lock makes two first callers on different threads share one instance.
     */
    public static synchronized PerformanceMonitor from(Context context) {
        if (instance == null) {
            instance = new PerformanceMonitor();
        }
        return instance;
    }

    public static PerformanceMonitor getInstance(Context context) {
        return from(context);
    }

    private synchronized Trace trace(String name) {
        Trace trace = traces.get(name);
        if (trace == null) {
            trace = new Trace(name);
            traces.put(name, trace);
        }
        return trace;
    }

    public Trace getAppStartTrace() {
        return trace("appStartTrace");
    }

    public Trace getMessageListTrace() {
        return trace("messageListTrace");
    }

    public Trace getSendMessageTrace() {
        return trace("sendMessageTrace");
    }

    public Trace getRefreshTrace() {
        return trace("refreshTrace");
    }

    public Trace getOpenFolderTrace() {
        return trace("openFolderTrace");
    }

    public Trace getStartupTrace() {
        return trace("startupTrace");
    }

    public Trace getFolderLoadTrace() {
        return trace("folderLoadTrace");
    }

    public Trace getSearchResultsTrace() {
        return trace("searchResultsTrace");
    }

    public Trace getSearchRenderTrace() {
        return trace("searchRenderTrace");
    }

    public Trace getLoginTrace() {
        return trace("loginTrace");
    }

    /**
     * Names ending in Timer are separate entries from the similarly named Trace ones, so
     * getRefreshTimer and getRefreshTrace are timed independently.
     */
    public Trace getCheckNewTimer() {
        return trace("checkNewTimer");
    }

    public Trace getRefreshTimer() {
        return trace("refreshTimer");
    }

    public Trace getOpenMailTimer() {
        return trace("openMailTimer");
    }

    public Trace getLoadMailTimer() {
        return trace("loadMailTimer");
    }

    public Trace getRenderMailTimer() {
        return trace("renderMailTimer");
    }

    public Trace getPrepareBodyTimer() {
        return trace("prepareBodyTimer");
    }

    public Trace getRenderBodyTimer() {
        return trace("renderBodyTimer");
    }

    public Trace getActivityStartTrace() {
        return trace("activityStartTrace");
    }

    public Trace getRenderTimer() {
        return trace("renderTimer");
    }

    public Trace getOpenMailTrace() {
        return trace("openMailTrace");
    }

    public Trace getMessageRenderTrace() {
        return trace("messageRenderTrace");
    }

    public Trace getMessageOpenTrace() {
        return trace("messageOpenTrace");
    }

    public Trace getMessageContentTrace() {
        return trace("messageContentTrace");
    }

    public Trace itemOpenTrace() {
        return trace("itemOpenTrace");
    }

    /**
     * One timed operation. A stop without a start logs nothing.
     */
    public static class Trace {
        private final String name;
        /**
         * -1 marks that nothing is being measured. elapsedRealtime counts milliseconds since boot
         * and is never negative, so the two cannot clash.
         */
        private long startTime = -1;

        Trace(String name) {
            this.name = name;
        }

        public synchronized void start() {
            // A second start overwrites the first, so the time is measured from the latest start.
            startTime = SystemClock.elapsedRealtime();
        }

        public synchronized void stop() {
            if (startTime < 0) {
                return;
            }
            // For a start at 10000 and a stop at 10250 elapsed milliseconds, this logs "name took
            // 250 ms".
            LOG.d(name + " took " + (SystemClock.elapsedRealtime() - startTime) + " ms");
            // The reset makes a repeated stop log nothing until the next start.
            startTime = -1;
        }
    }
}
