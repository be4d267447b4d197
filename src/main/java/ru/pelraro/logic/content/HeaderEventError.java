package ru.pelraro.logic.content;

/**
 * Why a folder's letter headers could not be refreshed: no connection, or the server failed.
 */
public enum HeaderEventError {
    NETWORK,
    SERVER
}
