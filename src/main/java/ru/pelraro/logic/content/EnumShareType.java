package ru.pelraro.logic.content;

/**
 * How a folder shared with the account is shown: as an ordinary folder (SHOW) or not at all (HIDE).
 * NONE is a folder of the account itself.
 */
public enum EnumShareType {
    NONE,
    SHOW,
    HIDE
}
