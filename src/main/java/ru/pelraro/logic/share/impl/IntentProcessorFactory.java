/*
 * Static factory that returns a new IntentProcessor for the given context on each call. It cannot
 * be instantiated.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;

import ru.pelraro.logic.share.IntentProcessor;

/**
 * Makes the processor of shared intents.
 */
public final class IntentProcessorFactory {

    private IntentProcessorFactory() {
    }

    public static IntentProcessor create(Context context) {
        return new IntentProcessor(context);
    }
}
