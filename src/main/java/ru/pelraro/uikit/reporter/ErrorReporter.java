package ru.pelraro.uikit.reporter;

/**
 * Tells the user about errors and events: a builder makes one message, report shows the general
 * error message, hide takes the shown message away.
 */
public interface ErrorReporter {

    ru.pelraro.util.reporter.AbstractErrorReporter.Builder builder();

    void report();

    void hide();

    void hideError();
}
