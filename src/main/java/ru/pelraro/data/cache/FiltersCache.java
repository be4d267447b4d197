/*
 * Stores a separate copy of each account's filter list and answers getAll for the account last
 * passed to setAccount, which is kept volatile so readers see the latest value.
 */
package ru.pelraro.data.cache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.data.entities.Filter;

/**
 * The filters of the accounts, read for the account set last.
 */
public class FiltersCache {

    private final Map<String, List<Filter>> filters = new ConcurrentHashMap<>();
    private volatile String account;

    public void setAccount(String account) {
        this.account = account;
    }

    public void put(String account, List<Filter> accountFilters) {
        filters.put(account, new ArrayList<>(accountFilters));
    }

    public void clear() {
        filters.clear();
    }

    public List<Filter> getAll() {
        List<Filter> accountFilters = account != null ? filters.get(account) : null;
        // If no account is set, or nothing is stored for it, the result is an empty list.
        // Otherwise it is a fresh copy each time.
        return accountFilters != null ? new ArrayList<>(accountFilters) : new ArrayList<Filter>();
    }
}
