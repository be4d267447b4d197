package ru.pelraro.logic.eventcache;

import ru.pelraro.util.log.Log;

/**
 * Keeps the last data a use case gave to its listener, so that a fragment attached later gets it
 * by flush. wrap returns a listener that stores the data and passes it on.
 */
public abstract class EventDataCache<L> {

    public abstract L wrap(Log log, L listener);

    public abstract void flush(Log log, L listener);

    public abstract void clear(Log log);
}
