package ru.pelraro.network;

/**
 * Reports how long a server request took.
 */
public interface RequestDurationAnalytics {
    void reportRequestDuration(long durationMilliseconds, String requestName);
}
