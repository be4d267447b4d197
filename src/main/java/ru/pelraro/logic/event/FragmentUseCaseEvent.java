/*
 * Base for fragment events that run a use case and deliver its results through a listener built
 * for the current fragment. access() creates the use case from the data manager and subscribes
 * this event to it. Results reach the fragment through a cache-wrapped listener. On reattach the
 * cache is flushed into a fresh listener and the use case is resubscribed; on detach the use case
 * is released.
 */
package ru.pelraro.logic.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.eventcache.EventDataCache;
import ru.pelraro.logic.usecase.UseCase;
import ru.pelraro.util.log.Log;

public abstract class FragmentUseCaseEvent<F extends Fragment & AccessibilityErrorDelegateProvider & AccessorComponentProvider, L, U extends UseCase<L>>
        extends FragmentAccessEvent<F, L> {

    private static final long serialVersionUID = -424094483113466822L;
    private final transient Log log = Log.getLog(this);
    @Nullable
    private transient U useCase;
    private final transient EventDataCache<L> cache;

    public FragmentUseCaseEvent(F fragment, EventDataCache<L> cache) {
        super(fragment);
        this.cache = cache;
    }

    @Override
    public void access(AccessCallBackHolder holder) throws AccessibilityException {
        // A repeated access releases the previous use case and clears the cache, so results cached
        // from the earlier run are not flushed later.
        if (useCase != null) {
            useCase.release();
            cache.clear(log);
        }
        useCase = createUseCase(holder, getDataManagerOrThrow());
        useCase.subscribe(this);
    }

    protected abstract L createListener(@NonNull F fragment);

    protected abstract U createUseCase(AccessCallBackHolder holder, DataManager dataManager);

    @NonNull
    @Override
    protected L getCallHandler(@NonNull F fragment) {
        // The cache wraps a new listener, and onAttach flushes the cache's contents into another
        // new listener.
        return cache.wrap(log, createListener(fragment));
    }

    @Nullable
    protected U getUseCase() {
        return useCase;
    }

    @Override
    public void handle(final DataManager.Call<L> call) {
        // Calls that arrive while no owner is attached are dropped.
        if (getOwner() != null) {
            call.call(getCallHandler((F) getOwner()));
        }
    }

    @Override
    protected void onAccess(@NonNull F f) {
        ((AccessorComponentProvider) f).getAccessorComponent().handleAccess(this);
    }

    @Override
    public void onAttach(F fragment) {
        super.onAttach(fragment);
        // The cache is flushed before resubscribing, so cached results reach the new fragment
        // before any new ones from the use case.
        cache.flush(log, createListener(fragment));
        if (useCase != null) {
            useCase.subscribe(this);
        }
    }

    @Override
    public void onDetach() {
        if (useCase != null) {
            useCase.release();
        }
        super.onDetach();
    }
}
