package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Turns the result of a database command into the list of rows it holds.
 */
public class DbResultMapper<T, ID> implements ObservableFuture.Mapper<AsyncDbHandler.CommonResponse<T, ID>, List<T>> {

    @Override
    public List<T> map(AsyncDbHandler.CommonResponse<T, ID> value) {
        return value.getItems();
    }
}
