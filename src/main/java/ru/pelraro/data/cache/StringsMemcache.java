/*
 * Wraps a read-only copy of the given map, so later changes to the caller's map do not reach it.
 * Equality, hash code and text form all come from that map, so two instances with the same entries
 * are equal.
 */
package ru.pelraro.data.cache;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The dynamic strings of the configuration, by key.
 */
public class StringsMemcache {

    private final Map<String, String> strings;

    public StringsMemcache(Map<String, String> strings) {
        this.strings = Collections.unmodifiableMap(new HashMap<>(strings));
    }

    @Nullable
    public String get(String key) {
        return strings.get(key);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof StringsMemcache && strings.equals(((StringsMemcache) o).strings));
    }

    @Override
    public int hashCode() {
        return strings.hashCode();
    }

    @Override
    public String toString() {
        return "StringsMemcache" + strings;
    }
}
