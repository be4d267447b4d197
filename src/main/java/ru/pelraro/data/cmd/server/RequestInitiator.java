package ru.pelraro.data.cmd.server;

/**
 * Who started a request: the user (MANUAL) or the app on its own (BACKGROUND).
 */
public enum RequestInitiator {
    MANUAL, BACKGROUND
}
