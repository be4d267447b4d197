/*
 * An immutable, serializable pair of a meta-thread category and a flag telling whether letters of
 * that category are grouped; both values are set once in the constructor and only read back.
 */
package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * Whether letters of a meta-thread category are grouped in their meta thread.
 */
public class MetaThreadEnableState implements Serializable {

    private static final long serialVersionUID = -3016180213446547440L;

    private final MetaThreadCategory category;
    private final boolean enabled;

    public MetaThreadEnableState(MetaThreadCategory category, boolean enabled) {
        this.category = category;
        this.enabled = enabled;
    }

    public MetaThreadCategory getCategory() {
        return category;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
