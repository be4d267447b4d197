/*
 * Builds SafeCall objects around package manager queries, using the package manager captured at
 * construction. Nothing is queried until the caller performs the returned call. Each query passes
 * a lambda to withHandler. SafeCall turns a runtime exception or a null result into the default
 * set with orDefault, which is null if none was set.
 */
package ru.pelraro.utils.safeutils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Package manager queries that give a default instead of throwing: a missing package is such a
 * case.
 */
public class PackageManagerUtil {

    private final PackageManager packageManager;

    private PackageManagerUtil(Context context) {
        packageManager = context.getPackageManager();
    }

    public static PackageManagerUtil from(Context context) {
        return new PackageManagerUtil(context);
    }

    public static PackageManagerUtil getInstance(Context context) {
        return from(context);
    }

    public <R> SafeCall<PackageManager, R> withHandler(Handler<PackageManager, R> handler) {
        return new SafeCall<>(packageManager, handler);
    }

    public SafeCall<PackageManager, PackageInfo> getPackageInfo(String packageName, int flags) {
        return withHandler(pm -> {
            try {
                return pm.getPackageInfo(packageName, flags);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        });
    }

    public SafeCall<PackageManager, PackageInfo> getPackageInfo(String packageName) {
        return getPackageInfo(packageName, 0);
    }

    public SafeCall<PackageManager, PackageInfo> findPackage(String packageName) {
        return getPackageInfo(packageName, 0);
    }

    /**
     * Unlike getPackageInfo, a missing package gives false directly, but a runtime exception still
     * gives the SafeCall default, which is null unless set.
     */
    public SafeCall<PackageManager, Boolean> isInstalled(String packageName, int flags) {
        return withHandler(pm -> {
            try {
                pm.getPackageInfo(packageName, flags);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        });
    }

    public SafeCall<PackageManager, ComponentName> resolveActivity(Intent intent) {
        // Intent.resolveActivity(PackageManager) returns the component that would handle the
        // intent, or null when none would.
        return withHandler(intent::resolveActivity);
    }

    public SafeCall<PackageManager, ResolveInfo> resolveActivity(Intent intent, int flags) {
        return withHandler(pm -> pm.resolveActivity(intent, flags));
    }

    public SafeCall<PackageManager, List<ResolveInfo>> queryIntentActivities(Intent intent, int flags) {
        return withHandler(pm -> pm.queryIntentActivities(intent, flags));
    }

    public SafeCall<PackageManager, Boolean> hasSystemFeature(String feature) {
        return withHandler(pm -> pm.hasSystemFeature(feature));
    }
}
