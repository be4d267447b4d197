package ru.pelraro.logic.content;

/**
 * The kinds of row of the folders list; the value is the row's view type.
 */
public enum EnumHolderType {
    HEADER(0),
    FOLDER(1),
    FOOTER(2);

    private final int value;

    EnumHolderType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static EnumHolderType fromValue(int value) {
        for (EnumHolderType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("no holder type " + value);
    }
}
