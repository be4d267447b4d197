package ru.pelraro.flexsettings.field;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An object node whose keys are fixed when it is built. getField only looks keys up; an unknown
 * key throws IllegalArgumentException.
 */
public class StrictObjectField extends Field {

    private final Map<String, Field> mFields;

    public StrictObjectField(Map<String, Field> fields) {
        mFields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
    }

    public Field getField(String key) {
        Field field = mFields.get(key);
        if (field == null) {
            throw new IllegalArgumentException("No field " + key);
        }
        return field;
    }
}
