package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Records an error the letter screen caught, with the part of the screen it came from.
 */
@LogConfig(logLevel = Level.E, logTag = "MailViewFragmentErrorTracker")
public final class MailViewFragmentErrorTracker {

    private static final Log LOG = Log.getLog(MailViewFragmentErrorTracker.class);

    private MailViewFragmentErrorTracker() {
    }

    public static void track(Throwable e, Context context, String source) {
        LOG.e("Mail view error, source: " + source, e);
    }
}
