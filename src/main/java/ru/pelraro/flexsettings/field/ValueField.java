package ru.pelraro.flexsettings.field;

/**
 * A leaf of the field tree holding one value of a fixed type. The value starts as null.
 */
public class ValueField<T> extends Field {

    private final Class<T> mType;
    private T mValue;

    public ValueField(Class<T> type) {
        mType = type;
    }

    Class<T> getType() {
        return mType;
    }

    public T getValue() {
        return mValue;
    }

    public void setValue(T value) {
        mValue = value;
    }
}
