package ru.pelraro.data.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An index of cached objects by a key of theirs (the folder of a letter, the folder of a thread
 * representation): the objects under each key, in the order they were put.
 */
public class IndexHolder<T> {

    /**
     * Gives the key an object is indexed under.
     */
    public interface KeyProvider<T> {
        Object getKey(T object);
    }

    private final KeyProvider<T> keyProvider;
    private final Map<Object, Set<T>> index = new HashMap<>();

    public IndexHolder(KeyProvider<T> keyProvider) {
        this.keyProvider = keyProvider;
    }

    protected IndexHolder(IndexHolder<T> source) {
        this.keyProvider = source.keyProvider;
        for (Map.Entry<Object, Set<T>> entry : source.index.entrySet()) {
            index.put(entry.getKey(), new LinkedHashSet<>(entry.getValue()));
        }
    }

    public void put(T object) {
        Set<T> objects = index.get(keyProvider.getKey(object));
        if (objects == null) {
            objects = new LinkedHashSet<>();
            index.put(keyProvider.getKey(object), objects);
        }
        objects.add(object);
    }

    public void remove(T object) {
        Set<T> objects = index.get(keyProvider.getKey(object));
        if (objects != null) {
            objects.remove(object);
        }
    }

    public List<T> get(Object key) {
        Set<T> objects = index.get(key);
        return objects != null ? new ArrayList<>(objects) : new ArrayList<T>();
    }

    public void clear() {
        index.clear();
    }

    public IndexHolder<T> copy() {
        return new IndexHolder<>(this);
    }
}
