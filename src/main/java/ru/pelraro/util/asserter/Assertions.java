/*
 * Every public factory makes a new instance. from uses the "Default" category, and the others take
 * it as given. fail, report and reportError all end in send, which writes the error log line and,
 * only for a MailAppHost context, the analytics event.
 */
package ru.pelraro.util.asserter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.MailAppHost;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Reports states the code does not expect: each report is logged as an error and sent as an
 * "Assertion" analytics event with its category, message and description.
 */
@LogConfig(logTag = "Assertions", logLevel = Level.D)
public class Assertions {

    private static final Log LOG = Log.getLog(Assertions.class);
    private static final String DEFAULT_CATEGORY = "Default";

    private final Context context;
    private final String category;

    private Assertions(Context context, String category) {
        // The application context is kept, so the MailAppHost check in send tests the application
        // object and not an activity.
        this.context = context.getApplicationContext();
        this.category = category;
    }

    public static Assertions from(Context context) {
        return new Assertions(context, DEFAULT_CATEGORY);
    }

    public static Assertions forCategory(Context context, String category) {
        return new Assertions(context, category);
    }

    public static Assertions forSection(Context context, String section) {
        return forCategory(context, section);
    }

    public static Assertions create(Context context, String category) {
        return forCategory(context, category);
    }

    public static Assertions getAsserter(Context context, String category) {
        return forCategory(context, category);
    }

    public static Assertions getInstance(Context context, String category) {
        return forCategory(context, category);
    }

    public void fail(String message, Description description) {
        send(message, null, description);
    }

    public void fail(String message, Throwable throwable, Description description) {
        send(message, throwable, description);
    }

    public void report(String message, Description description) {
        send(message, null, description);
    }

    public void reportError(String message, Throwable throwable, Description description) {
        send(message, throwable, description);
    }

    private void send(String message, Throwable throwable, Description description) {
        // describe() runs once, at report time, and its text feeds both the log and the event. A
        // null description throws here.
        String text = description.describe();
        // Category "Sync", message "no folder" and description "x" give the log text "Sync: no
        // folder\nx".
        LOG.e(category + ": " + message + "\n" + text, throwable);
        // When the context is not a MailAppHost, only the log line is written.
        if (context instanceof MailAppHost) {
            Map<String, String> params = new HashMap<>();
            params.put("category", category);
            params.put("message", message);
            params.put("description", text);
            if (throwable != null) {
                // Only the throwable's class name is sent, not its message or stack.
                params.put("exception", throwable.getClass().getName());
            }
            ((MailAppHost) context).getAnalyticsLogger().logEvent("Assertion", params);
        }
    }
}
