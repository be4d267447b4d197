/*
 * Immutable value of a push filter holding the row id, account, the folder or group id it applies
 * to, its type and its enabled flag. Two items are equal only when all five match.
 */
package ru.pelraro.logic.pushfilters;

import androidx.annotation.NonNull;

/**
 * The push filter of one item (a folder id or a group id) of an account.
 */
public class PushFilterItem implements PushFilter {

    private final long id;
    private final String account;
    private final Long itemId;
    private final Type type;
    private final boolean enabled;

    /**
     * account, itemId and type must not be null, since equals and hashCode call methods on account
     * and itemId without checks.
     */
    public PushFilterItem(long id, @NonNull String account, @NonNull Long itemId, @NonNull Type type, boolean enabled) {
        this.id = id;
        this.account = account;
        this.itemId = itemId;
        this.type = type;
        this.enabled = enabled;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public String getAccount() {
        return account;
    }

    public Long getItemId() {
        return itemId;
    }

    public Type getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PushFilterItem)) return false;
        PushFilterItem that = (PushFilterItem) o;
        // itemId is a boxed Long and is compared with equals; with ==, two equal ids above 127
        // would be separate objects and compare unequal.
        return id == that.id && enabled == that.enabled && account.equals(that.account)
                && itemId.equals(that.itemId) && type == that.type;
    }

    @Override
    public int hashCode() {
        // The hash uses the same five fields as equals, so equal items hash alike in sets and
        // maps.
        int result = Long.hashCode(id);
        result = 31 * result + account.hashCode();
        result = 31 * result + itemId.hashCode();
        result = 31 * result + type.hashCode();
        return 31 * result + (enabled ? 1 : 0);
    }
}
