package ru.pelraro.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Casts of a host (an activity, a fragment) to an interface it is expected to implement. The
 * checked forms throw ClassCastException naming both types; the safe forms give null.
 */
public final class CastUtils {

    private CastUtils() {
    }

    @NonNull
    public static <T> T cast(Object object, Class<T> clazz) {
        if (!clazz.isInstance(object)) {
            throw new ClassCastException((object == null ? "null" : object.getClass().getName())
                    + " must implement " + clazz.getName());
        }
        return clazz.cast(object);
    }

    @NonNull
    public static <T> T checkedCastTo(Object object, Class<T> clazz) {
        return cast(object, clazz);
    }

    @NonNull
    public static <T> T castTo(Object object, Class<T> clazz) {
        return cast(object, clazz);
    }

    @Nullable
    public static <T> T castOrNull(Object object, Class<T> clazz) {
        return clazz.isInstance(object) ? clazz.cast(object) : null;
    }

    @Nullable
    public static <T> T safeCast(Object object, Class<T> clazz) {
        return castOrNull(object, clazz);
    }

    @Nullable
    public static <T> T safeCastTo(Object object, Class<T> clazz) {
        return castOrNull(object, clazz);
    }
}
