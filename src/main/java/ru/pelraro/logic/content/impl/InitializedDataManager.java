/*
 * Fans out two kinds of notification, initialization and set-up of the data manager, to every
 * listener registered for each. The instance is obtained through the Locator; createDataManager
 * returns the CommonDataManager singleton after calling isInitializedSuccesfully on it.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.utils.Locator;

public class InitializedDataManager {

    public interface InitDataManagerListener {
        void onInit();
    }

    public interface SetUpDataManagerListener {
        void onSetUp(CommonDataManager dataManager);
    }

    /**
     * Copy-on-write lists let listeners be added while a notify loop runs: the loop iterates a
     * snapshot, so a listener added mid-loop is first called on the next notification.
     */
    private final CopyOnWriteArrayList<InitDataManagerListener> initListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<SetUpDataManagerListener> setUpListeners = new CopyOnWriteArrayList<>();

    public static DataManager createDataManager(Context context) {
        CommonDataManager manager = CommonDataManager.getInstance(context);
        manager.isInitializedSuccesfully();
        return manager;
    }

    public static InitializedDataManager from(Context context) {
        return Locator.from(context).locate(InitializedDataManager.class);
    }

    /**
     * Listeners are never removed here, so each one added is called on every later notification.
     */
    void notifyInit() {
        for (InitDataManagerListener listener : initListeners) {
            listener.onInit();
        }
    }

    public void notifySetUp(CommonDataManager dataManager) {
        for (SetUpDataManagerListener setUpInitDataManagerListener : setUpListeners) {
            setUpInitDataManagerListener.onSetUp(dataManager);
        }
    }

    public void addInitListener(InitDataManagerListener initConfigurationRepoListener) {
        initListeners.add(initConfigurationRepoListener);
    }

    public void addSetUpListener(SetUpDataManagerListener setUpDataManagerListener) {
        setUpListeners.add(setUpDataManagerListener);
    }
}
