/*
 * Keeps one account's quota figures in its own preferences file, named by the prefix plus the
 * login. save writes all five values in one edit. The getters read them back with -1, or false for
 * the cloud flag, when nothing has been saved. clear empties that account's file.
 */
package ru.pelraro.logic.mailboxquotas;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The mailbox quotas of an account as the server last gave them, kept in preferences: the total
 * and used sizes, the attachment and cloud limits. -1 stands for a value not known.
 */
public class SharedPrefMailQuotasStorage {

    private static final String PREFERENCES_PREFIX = "mail_quotas_";
    private static final String KEY_TOTAL = "total";
    private static final String KEY_USED = "used";
    private static final String KEY_ATTACH = "attach";
    private static final String KEY_CLOUD = "cloud";
    private static final String KEY_CLOUD_INCLUDED = "cloud_included";

    private final SharedPreferences preferences;

    public SharedPrefMailQuotasStorage(Context context, String login) {
        // Login "a" gives the file "mail_quotas_a".
        preferences = context.getSharedPreferences(PREFERENCES_PREFIX + login, Context.MODE_PRIVATE);
    }

    public void save(int totalQuota, int usedQuota, long attachQuota, long cloudQuota, boolean cloudIncludedInQuota) {
        // The edit commits all five keys together, and apply updates the in-memory values at once,
        // so a get right after save already sees them. The totals are ints and the limits longs;
        // each getter must read with the same type it was written with.
        preferences.edit()
                .putInt(KEY_TOTAL, totalQuota)
                .putInt(KEY_USED, usedQuota)
                .putLong(KEY_ATTACH, attachQuota)
                .putLong(KEY_CLOUD, cloudQuota)
                .putBoolean(KEY_CLOUD_INCLUDED, cloudIncludedInQuota)
                .apply();
    }

    public boolean hasQuotas() {
        // Only the attachment key is checked, because save always writes it together with the
        // other four.
        return preferences.contains(KEY_ATTACH);
    }

    public int getTotalQuota() {
        return preferences.getInt(KEY_TOTAL, -1);
    }

    public int getUsedQuota() {
        return preferences.getInt(KEY_USED, -1);
    }

    public long getAttachQuota() {
        return preferences.getLong(KEY_ATTACH, -1L);
    }

    public long getCloudQuota() {
        return preferences.getLong(KEY_CLOUD, -1L);
    }

    public boolean isCloudIncludedInQuota() {
        return preferences.getBoolean(KEY_CLOUD_INCLUDED, false);
    }

    public void clear() {
        // After this, hasQuotas is false and every getter returns its default again.
        preferences.edit().clear().apply();
    }
}
