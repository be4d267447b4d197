/*
 * Copies an existing IndexHolder through the protected copy constructor, then guards each index
 * operation with this instance's monitor. copy returns a plain IndexHolder, not a synchronized
 * one.
 */
package ru.pelraro.data.cache;

import java.util.List;

/**
 * An index that several threads may use at once.
 */
public class SynchronizedIndexHolder<T> extends IndexHolder<T> {

    public SynchronizedIndexHolder(IndexHolder<T> source) {
        super(source);
    }

    @Override
    public synchronized void put(T object) {
        super.put(object);
    }

    @Override
    public synchronized void remove(T object) {
        super.remove(object);
    }

    @Override
    public synchronized List<T> get(Object key) {
        return super.get(key);
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }

    @Override
    public synchronized IndexHolder<T> copy() {
        return super.copy();
    }
}
