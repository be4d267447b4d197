/*
 * Asks PackageManagerUtil, on the application context, whether the package com.facebook.katana is
 * installed.
 */
package ru.pelraro.util;

import android.content.Context;

import ru.pelraro.utils.safeutils.PackageManagerUtil;

/**
 * Tells whether the Facebook app is installed; registered in the Locator.
 */
public class FacebookAppChecker {

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private final Context context;

    public FacebookAppChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isFacebookAppInstalled() {
        // The lookup gets flags 0. When it yields no value, withDefault makes the answer false.
        return PackageManagerUtil.from(context).isInstalled(FACEBOOK_PACKAGE, 0).withDefault(false).get();
    }
}
