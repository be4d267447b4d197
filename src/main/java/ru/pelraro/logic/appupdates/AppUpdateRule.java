package ru.pelraro.logic.appupdates;

/**
 * A rule of the configuration for offering an update: the versions it applies to (min to max) and
 * how often and for how long the update dialog may be shown.
 */
public interface AppUpdateRule {

    long getShowUpdateDialogTtl();

    long getShowUpdateDialogCount();

    int getMin();

    int getMax();
}
