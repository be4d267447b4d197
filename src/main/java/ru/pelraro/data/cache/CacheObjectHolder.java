package ru.pelraro.data.cache;

import androidx.annotation.Nullable;

/**
 * An object of the cache with its id; a holder without object stands for a removed one.
 */
public class CacheObjectHolder<T, ID> {

    private final ID id;
    @Nullable
    private final T object;

    public CacheObjectHolder(ID id, @Nullable T object) {
        this.id = id;
        this.object = object;
    }

    public ID getId() {
        return id;
    }

    @Nullable
    public T getObject() {
        return object;
    }
}
