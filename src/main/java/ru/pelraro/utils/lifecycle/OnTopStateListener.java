package ru.pelraro.utils.lifecycle;

/**
 * Marks an activity that is the top of the application's activity stack while it is resumed.
 */
public interface OnTopStateListener {
}
