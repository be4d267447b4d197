package ru.pelraro.logic.content.impl;

import ru.pelraro.analytics.LogEvaluator;

/**
 * The kind of reading of a letter by the time it was open (milliseconds), for analytics: "glance"
 * under 5 s, "read" under a minute, "long_read" after. A letter left within a second was not read,
 * and no event is sent.
 */
public class MessageReadDurationEvaluator implements LogEvaluator<Long> {

    private boolean aborted;

    @Override
    public String evaluate(Long duration) {
        long value = duration == null ? 0L : duration;
        aborted = value < 1000L;
        if (value < 5000L) {
            return "glance";
        } else if (value < 60000L) {
            return "read";
        }
        return "long_read";
    }

    @Override
    public boolean abort() {
        return aborted;
    }
}
