package ru.pelraro.util;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.utils.Locator;

/**
 * Tells whether the third-party libraries (the ad networks' SDKs) are initialized, and tells the
 * listeners once they are; registered in the Locator.
 */
public class InitThirdPartyLibrariesManager {

    public interface InitThirdPartyLibrariesListener {
        void onInitialized();
    }

    private final List<InitThirdPartyLibrariesListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean initialized;

    public static InitThirdPartyLibrariesManager getInstance(Context context) {
        return Locator.locate(context, InitThirdPartyLibrariesManager.class);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void addListener(InitThirdPartyLibrariesListener listener) {
        listeners.add(listener);
    }

    public void removeListener(InitThirdPartyLibrariesListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called once the libraries are initialized.
     */
    public void onLibrariesInitialized() {
        initialized = true;
        for (InitThirdPartyLibrariesListener listener : listeners) {
            listener.onInitialized();
        }
    }
}
