package ru.pelraro.logic.child;

/**
 * Parental control of an account: none, a parent's account or a child's.
 */
public enum ParentalMode {
    OFF,
    PARENT,
    CHILD
}
