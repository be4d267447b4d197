/*
 * Keeps one map of DAO objects by id for each entity class, keeps an optional IndexHolder per
 * class in step with it, and reports each put, update, remove, id change and clear to the
 * CacheHandler as a CacheOperationInfo. beginUpdate and endUpdate nest through a depth counter.
 * While the depth is above zero, operations queue in pending. The call that brings the depth back
 * to zero sends the whole queue in one sendOperations call. Operations outside a batch go out one
 * by one, and reset drops all state without sending anything.
 */
package ru.pelraro.data.cache;

import com.j256.ormlite.dao.ObjectCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The object cache of the DAOs, doubled: every change is also sent, as a CacheOperationInfo,
 * through the cache handler to the UI cache on the main thread. Between beginUpdate and endUpdate
 * the changes are collected and sent together, so the UI sees a merge as one change.
 */
public class DoubledObjectCache implements ObjectCache {

    private final CacheHandler handler;
    /**
     * Built as a ConcurrentHashMap because cacheOf casts it to one to reach putIfAbsent.
     */
    private final Map<Class<?>, Map<Object, Object>> caches = new ConcurrentHashMap<>();
    /**
     * Holds at most one index per entity class; calling setIndexHolder again for the same class
     * replaces the earlier index.
     */
    private final Map<Class<?>, IndexHolder<Object>> indexHolders = new ConcurrentHashMap<>();
    /**
     * pending and updateDepth are read and changed only while holding this object's monitor.
     */
    private final List<CacheHandler.CacheOperationInfo<?, ?>> pending = new ArrayList<>();
    private int updateDepth;

    public DoubledObjectCache(CacheHandler handler) {
        this.handler = handler;
    }

    @SuppressWarnings("unchecked")
    public <T> void setIndexHolder(Class<T> entityClass, IndexHolder<T> indexHolder) {
        indexHolders.put(entityClass, (IndexHolder<Object>) indexHolder);
    }

    public synchronized void beginUpdate() {
        updateDepth++;
    }

    public void endUpdate() {
        List<CacheHandler.CacheOperationInfo<?, ?>> toSend = null;
        synchronized (this) {
            // When the depth is already 0, an extra endUpdate does nothing, so the depth never
            // goes negative. Example: begin, begin, end, end takes the depth 1, 2, 1, 0, and only
            // the last end sends the batch.
            if (updateDepth > 0 && --updateDepth == 0) {
                // The batch is copied and cleared under the lock, then sent after the lock is
                // released, so the handler never runs while the monitor is held.
                toSend = new ArrayList<>(pending);
                pending.clear();
            }
        }
        if (toSend != null) {
            handler.sendOperations(toSend);
        }
    }

    private void send(CacheHandler.CacheOperationInfo<?, ?> operation) {
        synchronized (this) {
            // Inside a batch the operation is only queued; otherwise it is sent at once as a
            // one-element list.
            if (updateDepth > 0) {
                pending.add(operation);
                return;
            }
        }
        List<CacheHandler.CacheOperationInfo<?, ?>> single = new ArrayList<>();
        single.add(operation);
        handler.sendOperations(single);
    }

    private Map<Object, Object> cacheOf(Class<?> entityClass) {
        Map<Object, Object> cache = caches.get(entityClass);
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
            // If two threads create a map for the same class at the same moment, putIfAbsent keeps
            // the first one stored, and both threads then use that map.
            Map<Object, Object> previous = ((ConcurrentHashMap<Class<?>, Map<Object, Object>>) caches).putIfAbsent(entityClass, cache);
            if (previous != null) {
                cache = previous;
            }
        }
        return cache;
    }

    @Override
    public <T> void registerClass(Class<T> clazz) {
        cacheOf(clazz);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T, ID> T get(Class<T> clazz, ID id) {
        return (T) cacheOf(clazz).get(id);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getAll(Class<T> clazz) {
        // Returns a snapshot list, so later changes to the cache do not show in it.
        return new ArrayList<>((java.util.Collection<T>) cacheOf(clazz).values());
    }

    @Override
    public <T, ID> void put(Class<T> clazz, ID id, T data) {
        // The replaced object decides between PUT and UPDATE. It is also taken out of the index
        // before the new one goes in, so an object whose key changed is not left listed under the
        // old key.
        Object previous = cacheOf(clazz).put(id, data);
        IndexHolder<Object> index = indexHolders.get(clazz);
        if (index != null) {
            if (previous != null) {
                index.remove(previous);
            }
            index.put(data);
        }
        send(new CacheHandler.CacheOperationInfo<>(previous == null ? CacheHandler.CacheOperation.PUT
                : CacheHandler.CacheOperation.UPDATE, new CacheObjectHolder<>(id, data), clazz));
    }

    @Override
    public <T, ID> void remove(Class<T> clazz, ID id) {
        // REMOVE is sent even when nothing was cached under that id. Its holder carries the id
        // with a null object.
        Object previous = cacheOf(clazz).remove(id);
        IndexHolder<Object> index = indexHolders.get(clazz);
        if (index != null && previous != null) {
            index.remove(previous);
        }
        send(new CacheHandler.CacheOperationInfo<>(CacheHandler.CacheOperation.REMOVE,
                new CacheObjectHolder<T, ID>(id, null), clazz));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T, ID> T updateId(Class<T> clazz, ID oldId, ID newId) {
        Map<Object, Object> cache = cacheOf(clazz);
        // Nothing changes and nothing is sent unless an object was cached under oldId. CHANGE_ID
        // carries oldId so the receiver can drop the old entry. The index is not touched, because
        // the object itself is the same.
        T data = (T) cache.remove(oldId);
        if (data != null) {
            cache.put(newId, data);
            send(new CacheHandler.CacheOperationInfo<>(CacheHandler.CacheOperation.CHANGE_ID,
                    new CacheObjectHolder<>(newId, data), clazz, oldId));
        }
        return data;
    }

    @Override
    public <T> void clear(Class<T> clazz) {
        cacheOf(clazz).clear();
        IndexHolder<Object> index = indexHolders.get(clazz);
        if (index != null) {
            index.clear();
        }
        // CLEAR carries no holder, only the class.
        send(new CacheHandler.CacheOperationInfo<T, Object>(CacheHandler.CacheOperation.CLEAR, null, clazz));
    }

    @Override
    public void clearAll() {
        for (Map<Object, Object> cache : caches.values()) {
            cache.clear();
        }
        for (IndexHolder<Object> index : indexHolders.values()) {
            index.clear();
        }
        // CLEAR_ALL carries neither a holder nor a class.
        send(new CacheHandler.CacheOperationInfo<Object, Object>(CacheHandler.CacheOperation.CLEAR_ALL, null, null));
    }

    /**
     * Forgets everything, and any changes not sent yet, without telling the UI cache.
     */
    public synchronized void reset() {
        // reset is synchronized with the batch bookkeeping. Setting the depth to 0 abandons any
        // open batch, so a later endUpdate finds depth 0 and sends nothing.
        for (Map<Object, Object> cache : caches.values()) {
            cache.clear();
        }
        for (IndexHolder<Object> index : indexHolders.values()) {
            index.clear();
        }
        pending.clear();
        updateDepth = 0;
    }

    @Override
    public <T> int size(Class<T> clazz) {
        return cacheOf(clazz).size();
    }

    @Override
    public int sizeAll() {
        // Sums the sizes of the maps of every class registered so far.
        int size = 0;
        for (Map<Object, Object> cache : caches.values()) {
            size += cache.size();
        }
        return size;
    }
}
