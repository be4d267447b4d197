package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * Builder для облегчения логики
 *
 */
public interface AdsTracker<T extends AdsTracker<?>> extends ActionBuilder<T> {

    /**
     * Every call returns T, the concrete tracker type, so tracker calls chain with the
     * ActionBuilder access checks.
     */
    T track(TrackModel... actions);
    T close();
    T open();

    T trackClick();
    T show();

    T load();
    T reset();
    T withTimeout(long timeout);
    T withCompleteListener(DataManager.Callback<DataManager.OnCompleteListener> completeListener);

    T withCount(int count);
    T withIds(Long... ids);

    /**
     * Tracks the banner's current provider; a null provider adds nothing.
     */
    default T withProvider(@Nullable AdsProvider provider) {
        if (provider == null) {
            return track();
        }
        return track(new TrackModel() {
            @Override
            public Long getId() {
                return (long) provider.getId();
            }

            @Override
            public AdvertisingBanner getBanner() {
                return provider.getBanner();
            }
        });
    }

    /**
     * The banner was seen: the same statistic as show.
     */
    default T view() {
        return show();
    }

    default T shown() {
        return show();
    }

    /**
     * Same as {@link #withProvider}.
     */
    default T setProvider(@Nullable AdsProvider provider) {
        return withProvider(provider);
    }

    /**
     * Requests the ads of the location: the same as load.
     */
    default void execute() {
        load();
    }

    /**
     * Ends a chain, like send.
     */
    default void log() {
        send();
    }

    /**
     * Ends a chain: the statistic links its actions queued are called, after them on the tracker
     * thread (the same as load).
     */
    default void send() {
        load();
    }
}
