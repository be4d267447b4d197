package ru.pelraro.data.cmd.database;

import java.util.Collection;
import java.util.List;

/**
 * Keeps the elements of a collection that pass, in their order.
 */
public interface CollectionFilter<T> {

    List<T> filterCollection(Collection<T> collection);
}
