package ru.pelraro.logic.appupdates;

/**
 * What the min and max of an update rule are compared with.
 */
public enum AppUpdateRuleType {
    APP_VERSION,
    OS_VERSION
}
