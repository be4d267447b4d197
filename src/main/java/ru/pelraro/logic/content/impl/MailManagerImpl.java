/*
 * Turns a list of letter ids into a new editor on each call, so every editor edits only the ids it
 * was created with.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.MailManager;

/**
 * Edits letters through the mail API's messages methods.
 */
public class MailManagerImpl implements MailManager {

    private final DefaultDataManagerImpl dataManager;

    public MailManagerImpl(@NonNull DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }

    @NonNull
    @Override
    public Editor<? extends Editor<?>> createEditor(@NonNull List<String> mailIds) {
        // The editor gets the application context, this data manager and the section name
        // "messages".
        return new EntitiesEditor(dataManager.getApplication(), dataManager, "messages", mailIds);
    }
}
