/*
 * Joins two arrays into a new array that has the first array's runtime type.
 */
package ru.pelraro.utils;

import java.util.Arrays;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static <T> T[] concat(T[] first, T[] second) {
        // copyOf keeps the component type of first and fills the added slots with nulls, which
        // arraycopy then overwrites.
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
