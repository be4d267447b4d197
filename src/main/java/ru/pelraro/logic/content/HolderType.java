package ru.pelraro.logic.content;

/**
 * An item of the folders list, with the kind of row that shows it.
 */
public interface HolderType {

    EnumHolderType getHolderType();
}
