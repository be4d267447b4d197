/*
 * Holds CommonResponse, the result form of the database commands: a list of rows, a count, an
 * optional computed value and an optional error, all set through one private constructor.
 */
package ru.pelraro.data.cmd.database;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * Runs database requests for the data manager; CommonResponse is the result form of all database
 * commands.
 */
public class AsyncDbHandler {

    public AsyncDbHandler() {
    }

    /**
     * The result of a database request: the rows read (items), the number of rows read or
     * changed (count), a value computed by the request, or the error it failed with.
     */
    public static class CommonResponse<T, ID> {

        private final List<T> items;
        private final int count;
        @Nullable
        private final Object value;
        @Nullable
        private final Exception error;

        public CommonResponse(List<T> items) {
            // The count follows the list, so a null list gives an empty list and count 0.
            this(items, items != null ? items.size() : 0, null, null);
        }

        public CommonResponse(T item) {
            // A null item gives an empty list and count 0; any other item gives a one-element list
            // and count 1.
            this(item != null ? Collections.singletonList(item) : Collections.<T>emptyList(), item != null ? 1 : 0, null, null);
        }

        /**
         * For writes: the count is the number of rows changed, and there are no items.
         */
        public CommonResponse(int count) {
            this(Collections.<T>emptyList(), count, null, null);
        }

        public CommonResponse(List<T> items, int count, @Nullable Object value) {
            this(items, count, value, null);
        }

        public CommonResponse(Exception error) {
            // An error response has no items and count 0, so callers check hasError before
            // trusting the count.
            this(Collections.<T>emptyList(), 0, null, error);
        }

        private CommonResponse(List<T> items, int count, @Nullable Object value, @Nullable Exception error) {
            this.items = items != null ? items : Collections.<T>emptyList();
            this.count = count;
            this.value = value;
            this.error = error;
        }

        @Nullable
        public T getItem() {
            // The first item, or null when the list is empty.
            return items.isEmpty() ? null : items.get(0);
        }

        public List<T> getItems() {
            return items;
        }

        public List<T> getItemList() {
            // getItems, getItemList and getList return the same list.
            return items;
        }

        public List<T> getList() {
            return items;
        }

        public int getCount() {
            return count;
        }

        @Nullable
        public Object getValue() {
            return value;
        }

        @Nullable
        public Exception getError() {
            return error;
        }

        public boolean hasError() {
            return error != null;
        }

        public boolean isFailed() {
            // Same test as hasError.
            return error != null;
        }

        @Override
        public String toString() {
            return "CommonResponse{count=" + count + (error != null ? ", error=" + error : "") + "}";
        }
    }
}
