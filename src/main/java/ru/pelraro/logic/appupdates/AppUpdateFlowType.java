package ru.pelraro.logic.appupdates;

/**
 * How an update is offered (IMMEDIATE, FLEXIBLE), and how a flexible offer ended.
 */
public enum AppUpdateFlowType {
    IMMEDIATE,
    FLEXIBLE,
    FLEXIBLE_ACCEPT,
    FLEXIBLE_DECLINE
}
