package ru.pelraro.logic.content;

/**
 * An object that outlives its target (a fragment or activity) and is attached to the new target
 * after a re-creation.
 */
public interface Detachable<T> {

    void onAttach(T target);

    void onDetach();

    /**
     * True while no target is attached.
     */
    boolean isEmpty();
}
