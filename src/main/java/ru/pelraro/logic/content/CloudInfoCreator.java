/*
 * Builds UserMailCloudInfo from one of two sources: the strings the account manager stores under
 * the KEY_ user data keys, or a server result. Both paths handle the type and status strings the
 * same way, upper-casing them and matching them to enum constants, with UNKNOWN as the fallback.
 * Stored byte counts are parsed as longs, and empty or malformed values are read as zero.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.text.TextUtils;

import java.util.Locale;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AccountType;
import ru.pelraro.data.cmd.server.GetCloudInfoCommand;

/**
 * Makes the cloud info of an account from what the account manager keeps of it (the keys
 * account_key_cloud_*, written when the cloud info was loaded).
 */
public class CloudInfoCreator {

    public static final String KEY_TOTAL_BYTES = "account_key_cloud_total_bytes";
    public static final String KEY_USED_BYTES = "account_key_cloud_used_bytes";
    public static final String KEY_ACCOUNT_TYPE = "account_key_cloud_account_type";
    public static final String KEY_STATUS = "account_key_cloud_status";

    public UserMailCloudInfo create(Account account, AccountManagerWrapper accountManager) {
        String total = accountManager.getUserData(account, KEY_TOTAL_BYTES);
        // The first flag is true only when a total bytes value is stored; with no stored total it
        // is false and the total counts as zero.
        return new UserMailCloudInfo(!TextUtils.isEmpty(total),
                parse(AccountType.class, accountManager.getUserData(account, KEY_ACCOUNT_TYPE), AccountType.UNKNOWN),
                parse(UserMailCloudInfo.Status.class, accountManager.getUserData(account, KEY_STATUS), UserMailCloudInfo.Status.UNKNOWN),
                toLong(total), toLong(accountManager.getUserData(account, KEY_USED_BYTES)));
    }

    /**
     * The cloud info the server answered (GetCloudInfoCommand).
     */
    public UserMailCloudInfo create(GetCloudInfoCommand.Result result) {
        return new UserMailCloudInfo(result.hasAccount(),
                parse(AccountType.class, result.getAccountType(), AccountType.UNKNOWN),
                parse(UserMailCloudInfo.Status.class, result.getStatus(), UserMailCloudInfo.Status.UNKNOWN),
                result.getTotalBytes(), result.getUsedBytes());
    }

    private static long toLong(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0L : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static <E extends Enum<E>> E parse(Class<E> type, String value, E fallback) {
        try {
            // Upper-casing with Locale.ROOT lets lower-case values match the constant names;
            // valueOf throws IllegalArgumentException when nothing matches, which is caught below.
            return TextUtils.isEmpty(value) ? fallback : Enum.valueOf(type, value.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
