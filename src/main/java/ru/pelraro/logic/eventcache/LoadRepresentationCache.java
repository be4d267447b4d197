/*
 * Remembers the last thread model and message count that passed through a wrapped listener and
 * replays them to a new listener on flush, the model first. Each value is stored before the real
 * listener is called. The two values are tracked apart, so flush may replay one without the other.
 */
package ru.pelraro.logic.eventcache;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.logic.usecase.LoadRepresentationUseCase;
import ru.pelraro.util.log.Log;

/**
 * Keeps the last thread model and the last message count of a thread.
 */
public class LoadRepresentationCache extends EventDataCache<LoadRepresentationUseCase.Listener> {

    private ThreadModel threadModel;
    /**
     * Boxed, so that null means no count has arrived yet, which differs from a count of zero.
     */
    private Integer messagesCount;

    @Override
    public LoadRepresentationUseCase.Listener wrap(Log log, LoadRepresentationUseCase.Listener listener) {
        return new LoadRepresentationUseCase.Listener() {
            @Override
            public void onThreadModelLoaded(@NonNull ThreadModel model) {
                threadModel = model;
                listener.onThreadModelLoaded(model);
            }

            @Override
            public void onMessagesCountChanged(int count) {
                messagesCount = count;
                listener.onMessagesCountChanged(count);
            }
        };
    }

    @Override
    public void flush(Log log, LoadRepresentationUseCase.Listener listener) {
        if (threadModel != null) {
            listener.onThreadModelLoaded(threadModel);
        }
        if (messagesCount != null) {
            listener.onMessagesCountChanged(messagesCount);
        }
    }

    @Override
    public void clear(Log log) {
        // Both values are dropped together, so a flush after clear calls the listener with
        // neither.
        threadModel = null;
        messagesCount = null;
    }
}
