package ru.pelraro.flexsettings.field;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An object node that gets its keys at run time. Each added key is a string leaf; adding a key
 * that is already present replaces its field.
 */
public class FreeObjectField extends Field {

    private final Map<String, Field> mFields = new LinkedHashMap<>();

    public Field addField(String key) {
        Field field = new ValueField<>(String.class);
        mFields.put(key, field);
        return field;
    }

    public Field getField(String key) {
        return mFields.get(key);
    }
}
