/*
 * Creates a Prefetcher for an account the first time a state change names it, then applies every
 * change to that account's prefetcher. All of this runs under the manager's lock, so changes run
 * one at a time.
 */
package ru.pelraro.logic.prefetch;

import android.accounts.Account;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a prefetcher for each account and applies state changes to it.
 */
public class PrefetcherManager {

    private final Context context;
    private final Map<Account, Prefetcher> prefetchers = new HashMap<>();

    public PrefetcherManager(Context context) {
        // Only the application context is kept, so the prefetchers hold no activity passed in.
        this.context = context.getApplicationContext();
    }

    public synchronized void changeState(Account account, ChangeStateEvent event) {
        Prefetcher prefetcher = prefetchers.get(account);
        if (prefetcher == null) {
            prefetcher = new Prefetcher(context);
            prefetchers.put(account, prefetcher);
        }
        event.apply(prefetcher);
    }

    public interface ChangeStateEvent {
        void apply(Prefetcher prefetcher);
    }
}
