package ru.pelraro.util.asserter;

/**
 * A part of the text that describes the state of a failed assertion.
 */
public interface Description {

    String describe();
}
