package ru.pelraro.logic.content;

/**
 * A callback for a caller that wants no results: the results are dropped.
 */
public class StubCallback<T> implements DataManager.Callback<T> {

    @Override
    public void handle(DataManager.Call<T> callback) {
    }
}
