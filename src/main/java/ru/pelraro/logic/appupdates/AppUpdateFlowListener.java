package ru.pelraro.logic.appupdates;

/**
 * The screen that runs the update flow.
 */
public interface AppUpdateFlowListener {

    void onStartUpdateFlow();

    void onFlowFinished(AppUpdateFlowType updateFlowType);
}
