package ru.pelraro.logic.content;

/**
 * The handler of an access event that passes no results to its fragment.
 */
public class EmptyCallHandler {
}
