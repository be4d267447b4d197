/*
 * Keeps one ResourceObserver per ContentObserver in a map guarded by its own lock. The
 * ResourceObserver is registered with the ResourceObservable on observe and unregistered on
 * release. Notifications stop only when release is called for that observer.
 */
package ru.pelraro.data.dao;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers content observers with a resource observable: each observer gets a resource observer
 * for its content types until it is released.
 */
public class ObservableContent {

    private final ResourceObservable mObservable;
    private final Map<ContentObserver, ResourceObserver> mObservers = new HashMap<>();

    public ObservableContent(ResourceObservable observable) {
        mObservable = observable;
    }

    public void observe(final ContentObserver observer) {
        synchronized (mObservers) {
            // Observing the same observer twice does nothing; the map compares observers by their
            // equals and hashCode.
            if (mObservers.containsKey(observer)) {
                return;
            }
            // The content types are read once, here; later changes to what getContentTypes returns
            // are not seen.
            ResourceObserver resourceObserver = new ResourceObserver(observer.getContentTypes()) {
                @Override
                public void onChanged() {
                    observer.onContentChanged();
                }
            };
            mObservers.put(observer, resourceObserver);
            mObservable.registerObserver(resourceObserver);
        }
    }

    public void release(ContentObserver observer) {
        synchronized (mObservers) {
            ResourceObserver resourceObserver = mObservers.remove(observer);
            // Releasing an observer that was never observed does nothing.
            if (resourceObserver != null) {
                mObservable.unregisterObserver(resourceObserver);
            }
        }
    }
}
