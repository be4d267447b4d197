package ru.pelraro.utils;

/**
 * The current time, replaceable where a test or a rule needs another clock.
 */
public interface TimeProvider {

    long getCurrentTimeMillis();
}
