/*
 * Passes a push filter and its new enabled flag to the data manager's setPushFilterEnabled.
 */
package ru.pelraro.logic.pushfilters;

import android.content.Context;

import ru.pelraro.logic.content.DataManager;

/**
 * Turns push filters on and off.
 */
public class PushFilterEditor {

    private final Context context;
    private final DataManager dataManager;

    public PushFilterEditor(Context context, DataManager dataManager) {
        this.context = context;
        this.dataManager = dataManager;
    }

    public void mark(PushFilter filter, boolean enabled) {
        dataManager.setPushFilterEnabled(filter, enabled);
    }
}
