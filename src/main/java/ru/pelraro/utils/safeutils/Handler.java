package ru.pelraro.utils.safeutils;

/**
 * The work of a safe call on its target.
 */
public interface Handler<P, R> {

    R call(P parameter);
}
