/*
 * Holds the application context for the ad manager. Instances come only from from, because the
 * constructor is private, and each call makes a new one.
 */
package ru.pelraro.logic.mytarget;

import android.content.Context;

/**
 * Loads the appwall ads through the data manager.
 */
public class MyTargetAdsManagerImpl implements MyTargetAdsManager {

    private final Context context;

    private MyTargetAdsManagerImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public static MyTargetAdsManagerImpl from(Context context) {
        return new MyTargetAdsManagerImpl(context);
    }
}
