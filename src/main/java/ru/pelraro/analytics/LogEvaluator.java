package ru.pelraro.analytics;

/**
 * Turns a value into the text an analytics event or a log line carries. When abort is true the
 * event is not sent.
 */
public interface LogEvaluator<T> {

    String evaluate(T value);

    boolean abort();
}
