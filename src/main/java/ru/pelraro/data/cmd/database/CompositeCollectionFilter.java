/*
 * Feeds the output of each filter into the next, in the order they were passed to of.
 */
package ru.pelraro.data.cmd.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Applies its filters one after another: an element is kept when every filter keeps it.
 */
public class CompositeCollectionFilter<T> implements CollectionFilter<T> {

    private final List<CollectionFilter<T>> filters;

    private CompositeCollectionFilter(List<CollectionFilter<T>> filters) {
        this.filters = filters;
    }

    @SafeVarargs
    public static <T> CompositeCollectionFilter<T> of(CollectionFilter<T>... filters) {
        return new CompositeCollectionFilter<>(Arrays.asList(filters));
    }

    @Override
    public List<T> filterCollection(Collection<T> collection) {
        // The input is copied first, so with no filters the result is a new list of the same
        // elements, and the caller's collection is never handed to a filter.
        List<T> result = new ArrayList<>(collection);
        for (CollectionFilter<T> filter : filters) {
            // Each filter sees only what earlier filters kept, so the order matters for filters
            // that look at positions or counts.
            result = filter.filterCollection(result);
        }
        return result;
    }
}
