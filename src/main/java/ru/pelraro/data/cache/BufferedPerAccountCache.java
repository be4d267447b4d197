/*
 * Holds objects in one inner map per account name, each keyed by id, plus a current account that
 * get searches first before scanning the other accounts. Both map levels are ConcurrentHashMaps
 * and the current account field is volatile. put creates an account's map on first use; remove and
 * getForAccount do nothing for an unknown account.
 */
package ru.pelraro.data.cache;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Objects by account and id. get(id) looks in the current account first, then in the others.
 */
public class BufferedPerAccountCache {

    private final Map<String, Map<Object, Object>> accounts = new ConcurrentHashMap<>();
    @Nullable
    private volatile String currentAccount;

    public void setCurrentAccount(@Nullable String account) {
        currentAccount = account;
    }

    public void put(String account, Object id, Object object) {
        Map<Object, Object> objects = accounts.get(account);
        if (objects == null) {
            objects = new ConcurrentHashMap<>();
            accounts.put(account, objects);
        }
        objects.put(id, object);
    }

    public void remove(String account, Object id) {
        Map<Object, Object> objects = accounts.get(account);
        if (objects != null) {
            objects.remove(id);
        }
    }

    @Nullable
    public Object getForAccount(Object id, String account) {
        Map<Object, Object> objects = accounts.get(account);
        return objects != null ? objects.get(id) : null;
    }

    @Nullable
    public Object get(Object id) {
        // The volatile field is read once into a local, so a concurrent setCurrentAccount cannot
        // change the account between the null check and the lookup.
        String account = currentAccount;
        // A null current account skips straight to the scan of all accounts.
        Object object = account != null ? getForAccount(id, account) : null;
        if (object != null) {
            return object;
        }
        // ConcurrentHashMap gives no fixed iteration order, so when several accounts other than
        // the current one hold the same id, which of their objects is returned is not fixed.
        for (Map<Object, Object> objects : accounts.values()) {
            object = objects.get(id);
            if (object != null) {
                return object;
            }
        }
        return null;
    }

    public boolean containsAccount(String account) {
        Map<Object, Object> objects = accounts.get(account);
        // An account whose map exists but whose objects have all been removed counts as absent.
        return objects != null && !objects.isEmpty();
    }

    public void clear() {
        // Drops every account's map, but keeps the current account setting.
        accounts.clear();
    }
}
