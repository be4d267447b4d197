/*
 * check asks the wrapped data manager whether it is initialized on every call, keeps no state of
 * its own, and throws while it is not.
 */
package ru.pelraro.logic.content;

/**
 * Checks that the data manager has finished its initialization.
 */
public class DataManagerAccess implements Accessibility {

    private final DataManager dataManager;

    public DataManagerAccess(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void check() throws DataManagerNotReadyException {
        if (!dataManager.isInitialized()) {
            throw new DataManagerNotReadyException();
        }
    }

    /**
     * Extends AccessibilityException, so callers that catch the general access failure catch this
     * too.
     */
    public static class DataManagerNotReadyException extends AccessibilityException {
        private static final long serialVersionUID = 4421375402738622341L;

        public DataManagerNotReadyException() {
            super("data manager is not ready");
        }
    }
}
