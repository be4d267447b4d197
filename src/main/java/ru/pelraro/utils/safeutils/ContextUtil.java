/*
 * Wraps receiver registration in SafeCall, so a runtime exception from the context gives the
 * call's default instead of propagating. Nothing runs until the caller performs the returned call.
 */
package ru.pelraro.utils.safeutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receiver (un)registration that does not throw, e.g. for a receiver registered twice or never.
 */
public class ContextUtil {

    private final Context context;

    private ContextUtil(Context context) {
        this.context = context;
    }

    public static ContextUtil from(Context context) {
        return new ContextUtil(context);
    }

    public SafeCall<Context, Intent> registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return new SafeCall<>(context, c -> c.registerReceiver(receiver, filter));
    }

    public SafeCall<Context, Boolean> unregisterReceiver(BroadcastReceiver receiver) {
        return new SafeCall<Context, Boolean>(context, c -> {
            c.unregisterReceiver(receiver);
            // The false default makes a failed unregister, such as one for a receiver that was
            // never registered, read as false instead of true.
            return true;
        }).orDefault(false);
    }
}
