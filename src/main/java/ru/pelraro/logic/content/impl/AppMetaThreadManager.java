/*
 * Answers whether meta threads are on by asking the thread settings' static check, passing the
 * application and the current profile of the data manager's mailbox context.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.MetaThreadManager;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

/**
 * Meta threads as the thread settings of the current account have them.
 */
public class AppMetaThreadManager implements MetaThreadManager {

    private final DefaultDataManagerImpl dataManager;

    public AppMetaThreadManager(@NonNull DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public boolean isMetaThreadsEnabled() {
        // Read on every call, so a change of account or of the setting shows at once.
        return ThreadPreferenceActivity.isMetaThreadsEnabled(dataManager.getApplication(), dataManager.getMailboxContext().getProfile());
    }
}
