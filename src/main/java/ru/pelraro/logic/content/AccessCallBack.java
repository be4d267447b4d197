package ru.pelraro.logic.content;

/**
 * Told how an access attempt ended: granted (after a resolved problem, the action may run
 * again), denied, or cancelled by the user. onCancelled returns whether the cancel was handled.
 */
public interface AccessCallBack {

    void onAccessed();

    void onAccessDenied();

    boolean onCancelled();
}
