package ru.pelraro.data.dao;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps resource observers and tells them about changed content uris, mapped to MIME types by
 * the uri mapper. Observers are called on the main thread.
 */
public abstract class ResourceObservable {

    private final List<ResourceObserver> mObservers = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private MailUriMapper mUriMapper = new MailUriMapper();

    public void setUriMapper(MailUriMapper uriMapper) {
        mUriMapper = uriMapper;
    }

    /**
     * Throws IllegalStateException when the observer is registered already.
     */
    public void registerObserver(ResourceObserver observer) {
        synchronized (mObservers) {
            if (mObservers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }
            mObservers.add(observer);
        }
    }

    /**
     * Throws IllegalStateException when the observer was not registered.
     */
    public void unregisterObserver(ResourceObserver observer) {
        synchronized (mObservers) {
            if (!mObservers.remove(observer)) {
                throw new IllegalStateException("Observer " + observer + " was not registered.");
            }
        }
    }

    public void unregisterAll() {
        synchronized (mObservers) {
            mObservers.clear();
        }
    }

    /**
     * Tells the observers interested in any of the uris that their content is no longer valid.
     */
    public void notifyResourceInvalidated(Uri... uris) {
        for (Uri uri : uris) {
            notifyResourceChanged(uri);
        }
    }

    /**
     * Tells the observers of the uris of a cache that was cleaned up; they hear it once the
     * clean-up that is running now is over (posted to the main thread).
     */
    protected void notifyCleanedUp(Uri... uris) {
        for (Uri uri : uris) {
            notifyResourceChangedAsync(uri);
        }
    }

    /**
     * Tells the interested observers now when on the main thread, otherwise posts it there.
     */
    public void notifyResourceChanged(Uri uri) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(uri);
        } else {
            notifyResourceChangedAsync(uri);
        }
    }

    public void notifyResourceChangedAsync(final Uri uri) {
        mMainHandler.post(() -> dispatch(uri));
    }

    private void dispatch(Uri uri) {
        String[] types = mUriMapper.getContentTypes(uri);
        List<ResourceObserver> observers;
        synchronized (mObservers) {
            observers = new ArrayList<>(mObservers);
        }
        for (ResourceObserver observer : observers) {
            for (String type : types) {
                if (observer.isInterestedIn(type)) {
                    observer.onChanged();
                    break;
                }
            }
        }
    }
}
