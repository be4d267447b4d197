package ru.pelraro.data.cache;

import java.util.List;

/**
 * A cache that takes the changes of another cache as operations.
 */
public interface UpdatableIndexedObjectsCache {

    void apply(List<CacheHandler.CacheOperationInfo<?, ?>> operations);
}
