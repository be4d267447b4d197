package ru.pelraro.logic.content;

/**
 * Gives the data manager.
 */
public interface DataManagerProvider {

    DataManager getDataManager();
}
