package ru.pelraro.logic.content.impl;

/**
 * Told when a refresh of the account's user data has ended, whatever its outcome.
 */
public interface UpdateUserDataListener {

    void onUserDataUpdated();
}
