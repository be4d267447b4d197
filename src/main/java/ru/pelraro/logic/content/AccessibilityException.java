package ru.pelraro.logic.content;

/**
 * Base of the access failures: the action could not run until the problem is resolved.
 */
public class AccessibilityException extends Exception {

    private static final long serialVersionUID = -2237464218226826392L;

    public AccessibilityException() {
        super();
    }

    public AccessibilityException(String detailMessage) {
        super(detailMessage);
    }

    public AccessibilityException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public AccessibilityException(Throwable throwable) {
        super(throwable);
    }
}
