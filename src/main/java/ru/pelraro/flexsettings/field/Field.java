package ru.pelraro.flexsettings.field;

/**
 * A node of the settings field tree. Every node carries a defined flag of its own, which no parent
 * or child changes. The as*() methods give the typed view of this same node; asking for a view of
 * another kind throws ClassCastException.
 */
public abstract class Field {

    private boolean mDefined;

    public boolean isDefined() {
        return mDefined;
    }

    public void setDefined(boolean defined) {
        mDefined = defined;
    }

    public ValueField<String> asString() {
        return asValue(String.class);
    }

    public ValueField<Boolean> asBoolean() {
        return asValue(Boolean.class);
    }

    public ValueField<Integer> asInteger() {
        return asValue(Integer.class);
    }

    public ValueField<Long> asLong() {
        return asValue(Long.class);
    }

    public StrictObjectField asStrictObject() {
        return (StrictObjectField) this;
    }

    public FreeObjectField asFreeObject() {
        return (FreeObjectField) this;
    }

    @SuppressWarnings("unchecked")
    private <T> ValueField<T> asValue(Class<T> type) {
        ValueField<?> field = (ValueField<?>) this;
        if (field.getType() != type) {
            throw new ClassCastException("Field of " + field.getType().getSimpleName() + " read as " + type.getSimpleName());
        }
        return (ValueField<T>) field;
    }
}
