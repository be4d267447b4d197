package ru.pelraro.logic.content;

/**
 * Marks a check of one access condition (an activity state, the pin, an account...).
 */
public interface Accessibility {
}
