package ru.pelraro.logic.content;

/**
 * Runs a use case's action under access checks.
 */
public interface UseCaseAccessor {

    void access(AccessibilityAction action);
}
