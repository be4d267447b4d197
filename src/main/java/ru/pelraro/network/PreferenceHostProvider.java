package ru.pelraro.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * The host of a server API: the value of the preference key when set (a developer setting,
 * "scheme://host[:port]"), otherwise the default scheme and host of the resources.
 */
public class PreferenceHostProvider {

    private final Context context;
    private final String preferenceKey;
    private final int defaultSchemeRes;
    private final int defaultHostRes;

    public PreferenceHostProvider(Context context, String preferenceKey, int defaultSchemeRes, int defaultHostRes) {
        this.context = context.getApplicationContext();
        this.preferenceKey = preferenceKey;
        this.defaultSchemeRes = defaultSchemeRes;
        this.defaultHostRes = defaultHostRes;
    }

    /**
     * A builder of uris on the host: scheme and authority set, no path.
     */
    public Uri.Builder getUrlBuilder() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String value = preferences.getString(preferenceKey, null);
        if (!TextUtils.isEmpty(value)) {
            Uri uri = Uri.parse(value);
            return new Uri.Builder().scheme(uri.getScheme()).encodedAuthority(uri.getEncodedAuthority());
        }
        return new Uri.Builder()
                .scheme(context.getString(defaultSchemeRes))
                .encodedAuthority(context.getString(defaultHostRes));
    }

    /**
     * The User-Agent of the app's requests: the app's package and version, and the device's OS.
     */
    public String getUserAgent() {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + ")";
    }
}
