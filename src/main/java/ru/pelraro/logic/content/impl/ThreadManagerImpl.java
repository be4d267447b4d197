/*
 * Turns a list of thread ids into a new editor on each call, built the same way as for letters but
 * with "threads" as the section name.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.ThreadManager;

/**
 * Edits threads through the mail API's threads methods.
 */
public class ThreadManagerImpl implements ThreadManager {

    /**
     * Gives every editor both the application context and this data manager.
     */
    private final DefaultDataManagerImpl dataManager;

    public ThreadManagerImpl(@NonNull DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }

    @NonNull
    @Override
    public Editor<? extends Editor<?>> createEditor(@NonNull List<String> threadIds) {
        return new EntitiesEditor(dataManager.getApplication(), dataManager, "threads", threadIds);
    }
}
