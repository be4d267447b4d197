package ru.pelraro.logic.appupdates;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A rule of the configuration for offering an update: the versions it applies to (min to max) and
 * how often and for how long the update dialog may be shown.
 */
public interface AppUpdateRule {

    long getShowUpdateDialogTtl();

    long getShowUpdateDialogCount();

    int getMin();

    int getMax();

    /**
     * The kind of rule; null when the configuration names none this version knows.
     */
    @Nullable
    AppUpdateRuleType getRuleType();

    /**
     * How the update is offered: the in-app update flow to run.
     */
    @NonNull
    AppUpdateFlowType getFlowType();

    String getName();
}
