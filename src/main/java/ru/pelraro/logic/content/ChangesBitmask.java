package ru.pelraro.logic.content;

/**
 * Which fields of an entity were changed locally and not yet sent to the server, one bit a field.
 */
public class ChangesBitmask {

    private final int mask;

    private ChangesBitmask(int mask) {
        this.mask = mask;
    }

    public boolean isChanged(int bit) {
        return (mask & (1 << bit)) != 0;
    }

    public int getMask() {
        return mask;
    }

    public static class Builder {
        private int mask;

        public Builder(int mask) {
            this.mask = mask;
        }

        public ChangesBitmask build() {
            return new ChangesBitmask(mask);
        }
    }
}
