package ru.pelraro.logic.content;

import java.io.Serializable;

import ru.pelraro.auth.AccountType;

/**
 * The state of the cloud storage of a mail account: whether it has one, its kind, whether it is
 * usable, and its space.
 */
public class UserMailCloudInfo implements Serializable {

    private static final long serialVersionUID = -1150442547223637315L;

    /**
     * The cloud account's state as the server reports it.
     */
    public enum Status {
        OK,
        BLOCKED,
        DISABLED,
        FROZEN,
        UNKNOWN
    }

    private final boolean hasAccount;
    private final AccountType accountType;
    private final Status status;
    private final long totalBytes;
    private final long usedBytes;

    public UserMailCloudInfo(boolean hasAccount, AccountType accountType, Status status, long totalBytes, long usedBytes) {
        this.hasAccount = hasAccount;
        this.accountType = accountType;
        this.status = status;
        this.totalBytes = totalBytes;
        this.usedBytes = usedBytes;
    }

    public boolean hasAccount() {
        return hasAccount;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public boolean isStatusUnknown() {
        return status == Status.UNKNOWN;
    }

    public boolean isBlocked() {
        return status == Status.BLOCKED;
    }

    public boolean isDisabled() {
        return status == Status.DISABLED;
    }

    public boolean isFrozen() {
        return status == Status.FROZEN;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getUsedBytes() {
        return usedBytes;
    }
}
