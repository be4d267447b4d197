package ru.pelraro.logic.content;

/**
 * An action that runs under access checks; a failed check throws and is reported through the
 * holder.
 */
public interface AccessibilityAction {

    void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException;
}
