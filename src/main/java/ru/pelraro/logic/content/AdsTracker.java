package ru.pelraro.logic.content;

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
}
