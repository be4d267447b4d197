package ru.pelraro.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that open a URL or an app's page in the store. With newTask the activity starts in a new
 * task, as a start from a non-activity context needs.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    public static Intent createViewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Returns false when no app can open the uri.
     */
    public static boolean openMarketByUri(Context context, Uri uri, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean openMarketByPackage(Context context, String packageName, boolean newTask) {
        return openMarketByUri(context, Uri.parse("market://details?id=" + packageName), newTask);
    }

    public static boolean openPackageInStore(Context context, String packageName, boolean newTask) {
        return openMarketByPackage(context, packageName, newTask);
    }
}
