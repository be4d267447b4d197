package ru.pelraro.config;

import androidx.annotation.NonNull;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Decides the meta threads status of an account. Each status has a pattern of the accounts it is
 * given to; an account that none of them matches gets the default policy (USE_UI_FLAG when that
 * names no status). An empty or broken pattern matches no account.
 */
public class MetaThreadsStatus {

    private final Pattern mForceEnabled;
    private final Pattern mForceDisabled;
    private final Pattern mUseUiFlag;
    private final Configuration.MetaThreadStatus mDefaultStatus;

    public MetaThreadsStatus(String forceEnabled, String forceDisabled, String useUiFlag, String defaultPolicy) {
        mForceEnabled = compile(forceEnabled);
        mForceDisabled = compile(forceDisabled);
        mUseUiFlag = compile(useUiFlag);
        Configuration.MetaThreadStatus defaultStatus = Configuration.MetaThreadStatus.USE_UI_FLAG;
        for (Configuration.MetaThreadStatus status : Configuration.MetaThreadStatus.values()) {
            if (status.name().equalsIgnoreCase(defaultPolicy)) {
                defaultStatus = status;
            }
        }
        mDefaultStatus = defaultStatus;
    }

    public Configuration.MetaThreadStatus getStatus(@NonNull String account) {
        if (matches(mForceEnabled, account)) {
            return Configuration.MetaThreadStatus.FORCE_ENABLED;
        }
        if (matches(mForceDisabled, account)) {
            return Configuration.MetaThreadStatus.FORCE_DISABLED;
        }
        if (matches(mUseUiFlag, account)) {
            return Configuration.MetaThreadStatus.USE_UI_FLAG;
        }
        return mDefaultStatus;
    }

    private static boolean matches(Pattern pattern, String account) {
        return pattern != null && pattern.matcher(account).matches();
    }

    private static Pattern compile(String regexp) {
        if (regexp == null || regexp.isEmpty()) {
            return null;
        }
        try {
            return Pattern.compile(regexp);
        } catch (PatternSyntaxException e) {
            return null;
        }
    }
}
