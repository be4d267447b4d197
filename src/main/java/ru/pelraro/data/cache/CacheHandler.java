package ru.pelraro.data.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the changes of the database-side cache to the UI cache on the main thread: a message
 * holds a list of CacheOperationInfo (msg.obj) that handleMessage applies in order.
 */
public class CacheHandler extends Handler {

    static final int MSG_OPERATIONS = 1;

    /**
     * What happened to the cache.
     */
    public enum CacheOperation {
        PUT, UPDATE, REMOVE, CHANGE_ID, CLEAR, CLEAR_ALL, INDEX_COPY, LOCK_NOTIFICATION, UNLOCK_NOTIFICATION
    }

    /**
     * One change: the operation, the object (with its id) and its class; for CHANGE_ID also the
     * id it had before.
     */
    public static class CacheOperationInfo<T, ID> {
        private final CacheOperation operation;
        @Nullable
        private final CacheObjectHolder<T, ID> holder;
        @Nullable
        private final Class<T> entityClass;
        @Nullable
        private final ID previousId;

        public CacheOperationInfo(CacheOperation operation, @Nullable CacheObjectHolder<T, ID> holder,
                                  @Nullable Class<T> entityClass) {
            this(operation, holder, entityClass, null);
        }

        public CacheOperationInfo(CacheOperation operation, @Nullable CacheObjectHolder<T, ID> holder,
                                  @Nullable Class<T> entityClass, @Nullable ID previousId) {
            this.operation = operation;
            this.holder = holder;
            this.entityClass = entityClass;
            this.previousId = previousId;
        }

        public CacheOperation getOperation() {
            return operation;
        }

        @Nullable
        public CacheObjectHolder<T, ID> getHolder() {
            return holder;
        }

        @Nullable
        public Class<T> getEntityClass() {
            return entityClass;
        }

        @Nullable
        public ID getPreviousId() {
            return previousId;
        }
    }

    private final UpdatableIndexedObjectsCache uiCache;

    public CacheHandler(UpdatableIndexedObjectsCache uiCache) {
        super(Looper.getMainLooper());
        this.uiCache = uiCache;
    }

    /**
     * Sends the operations to the main thread, in one message.
     */
    public void sendOperations(List<CacheOperationInfo<?, ?>> operations) {
        if (!operations.isEmpty()) {
            sendMessage(obtainMessage(MSG_OPERATIONS, new ArrayList<>(operations)));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof List) {
            uiCache.apply((List<CacheOperationInfo<?, ?>>) msg.obj);
        }
    }
}
