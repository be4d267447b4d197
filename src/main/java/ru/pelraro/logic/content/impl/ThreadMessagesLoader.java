package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

/**
 * Loads the letters of threads for the data manager.
 */
public class ThreadMessagesLoader {

    private final DefaultDataManagerImpl dataManager;

    public ThreadMessagesLoader(@NonNull DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }
}
