/*
 * Reads a mailbox account's cloud storage info from the account manager's user data and decides
 * when it should be requested again. Every method that takes a MailboxContext builds an Account
 * from the profile login with the "com.my.mail" type. shouldRequestCloudInfo compares the stored
 * request time with the configured interval. loadCloudInfo returns null unless the total-bytes key
 * is present, and getCloudInfoStatus maps the loaded info to a status string.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.my.mail.R;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AccountType;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.CloudInfoCreator;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class AppCloudInfoProvider {

    private final Context context;
    private final String cloudPackageName;

    public AppCloudInfoProvider(Context context) {
        this.context = context;
        this.cloudPackageName = context.getString(R.string.cloud_package_name);
    }

    public boolean isCloudPackageInstalled() {
        // With withDefault(null), a failed lookup counts as not installed, the same as a missing
        // package.
        return PackageManagerUtil.from(context).getPackageInfo(cloudPackageName).withDefault(null).get() != null;
    }

    public boolean shouldRequestCloudInfo(MailboxContext profile) {
        Account mailboxAccount = new Account(profile.getProfile().getLogin(), "com.my.mail");
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context);
        Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
        long cloudIntervalSeconds = configuration.getCloudInfoConfig().getRequestIntervalSeconds();
        // Example: an interval of 3600 s becomes 3,600,000 ms. With a stored time of 1,000,000 ms,
        // a request is due from 4,600,000 ms on. An empty or missing stored time always means a
        // request is due. A non-numeric value makes Long.parseLong throw NumberFormatException.
        long cloudIntervalMillis = TimeUnit.SECONDS.toMillis(cloudIntervalSeconds);
        String requestTime = accountManagerWrapper.getUserData(mailboxAccount, "account_key_request_cloud_info_time_ms");
        return TextUtils.isEmpty(requestTime) ||
                System.currentTimeMillis() >= Long.parseLong(requestTime) + cloudIntervalMillis;
    }

    @Nullable
    public UserMailCloudInfo loadCloudInfo(MailboxContext profile) {
        Account account = new Account(profile.getProfile().getLogin(), "com.my.mail");
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context);
        // The total-bytes key is used as the marker that info was saved. Without it, no info
        // object is built and null is returned.
        boolean isInfoPresent = !TextUtils.isEmpty(accountManagerWrapper.getUserData(account, "account_key_cloud_total_bytes"));
        if (!isInfoPresent) {
            return null;
        }
        CloudInfoCreator creator = new CloudInfoCreator();
        return creator.create(account, accountManagerWrapper);
    }

    public String getCloudInfoStatus(@org.jetbrains.annotations.Nullable UserMailCloudInfo cloudInfo) {
        // Checks run in order and the first match wins. Example: info whose status is unknown
        // returns "unknown" even if it is also blocked. "badAccount" covers blocked, disabled,
        // frozen or an UNKNOWN account type.
        if (cloudInfo == null || !cloudInfo.hasAccount()) {
            return "noAccount";
        }
        if (cloudInfo.isStatusUnknown()) {
            return "unknown";
        }
        boolean hasError = cloudInfo.isBlocked() || cloudInfo.isDisabled() || cloudInfo.isFrozen() || cloudInfo.getAccountType() == AccountType.UNKNOWN;
        if (hasError) {
            return "badAccount";
        }
        return "ok";
    }
}
