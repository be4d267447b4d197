package ru.pelraro.logic.helpers;

/**
 * The helpers (account flags kept on the server) the app reads and sets, by their server index.
 */
public enum HelperType {
    THREAD_HELPER(1),
    TO_MYSELF_METATHREAD_HELPER(2);

    private final int index;

    HelperType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
