/*
 * Groups push filter items by type in an EnumMap, keeping each type's items in input order.
 * Equality and hashing both go by that map.
 */
package ru.pelraro.logic.pushfilters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The loaded push filters, by type. Two accessors are equal when they hold the same filters.
 */
public class FilterAccessor {

    private final Map<PushFilter.Type, List<PushFilterItem>> filters = new EnumMap<>(PushFilter.Type.class);

    public FilterAccessor(List<PushFilterItem> items) {
        for (PushFilterItem item : items) {
            List<PushFilterItem> list = filters.get(item.getType());
            if (list == null) {
                list = new ArrayList<>();
                filters.put(item.getType(), list);
            }
            list.add(item);
        }
    }

    public List<PushFilterItem> get(PushFilter.Type type) {
        List<PushFilterItem> list = filters.get(type);
        // A type with no items gives an immutable empty list rather than null. A present type
        // returns the stored list itself, so changing that list changes this accessor.
        return list == null ? Collections.<PushFilterItem>emptyList() : list;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof FilterAccessor && filters.equals(((FilterAccessor) o).filters));
    }

    @Override
    public int hashCode() {
        return filters.hashCode();
    }
}
