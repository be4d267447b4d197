package ru.pelraro.accessevent;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import ru.pelraro.logic.content.AccessEvent;
import ru.pelraro.logic.content.AccessStateVisitorAcceptor;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.logic.content.EventCreator;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.ui.fragments.mailbox.AccessEventOwnerHolder;
import ru.pelraro.ui.fragments.mailbox.TransitionDetachableFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The accessor component of a fragment or dialog: it runs the owner's events through the host's
 * accessor and keeps the unfinished ones in the owner's saved state. A re-created owner gets them
 * back on create, and the host's access processor runs them again when it visits.
 */
@LogConfig(logLevel = Level.D, logTag = "ExtendedAccessorComponentImpl")
@SuppressWarnings({"unchecked", "rawtypes"})
public class ExtendedAccessorComponentImpl implements ExtendedAccessorComponent, AccessStateVisitorAcceptor,
        AccessEventOwnerHolder<AccessibilityErrorDelegateProvider> {

    private static final Log LOG = Log.getLog(ExtendedAccessorComponentImpl.class);

    private final String stateKey;
    @Nullable
    private SimpleAccessor accessor;
    private ArrayList<Entry> entries = new ArrayList<>();
    /**
     * Events restored from the saved state, waiting for the host's access processor to run them.
     */
    private final ArrayList<AccessEvent> restored = new ArrayList<>();
    @Nullable
    private Intent intent;
    @Nullable
    private TransitionDetachableFactory transitionFactory;

    public ExtendedAccessorComponentImpl(Class<?> ownerClass) {
        this.stateKey = ownerClass.getName() + ".access_events";
    }

    public void setAccessor(@Nullable SimpleAccessor accessor) {
        this.accessor = accessor;
    }

    @Override
    public void initFromIntent(Intent intent, TransitionDetachableFactory factory) {
        this.intent = intent;
        this.transitionFactory = factory;
    }

    @Override
    public void execute(AccessEvent<?> event) {
        keep(new Entry(null, null, event));
        handleAccess(event);
    }

    @Override
    public void handleAccess(AccessEvent<?> event) {
        if (accessor == null) {
            LOG.d("no accessor for " + event);
            return;
        }
        accessor.accessWithCallback(event, event);
    }

    @Override
    public Object obtainEvent(Object owner, Class<?> eventClass, @Nullable Serializable params, EventCreator creator) {
        for (Entry entry : entries) {
            if (eventClass.equals(entry.eventClass) && Objects.equals(params, entry.params)) {
                if (entry.event.isEmpty()) {
                    ((AccessEvent) entry.event).onAttach(owner);
                }
                return entry.event;
            }
        }
        AccessEvent<?> event = (AccessEvent<?>) creator.create(owner, params);
        keep(new Entry(eventClass, params, event));
        handleAccess(event);
        return event;
    }

    /**
     * Gives the restored events, and the operation handed over by the intent on a first create,
     * to the owner.
     */
    @Override
    public void onOwnerCreate(AccessibilityErrorDelegateProvider owner, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getSerializable(stateKey) != null) {
            entries = (ArrayList<Entry>) savedInstanceState.getSerializable(stateKey);
            for (Entry entry : entries) {
                ((AccessEvent) entry.event).onAttach(owner);
                restored.add(entry.event);
            }
        }
        if (savedInstanceState == null && intent != null && transitionFactory != null
                && owner instanceof Fragment && ((Fragment) owner).getContext() != null) {
            Detachable detachable = transitionFactory.create(((Fragment) owner).getContext(), intent);
            if (detachable != null) {
                detachable.onAttach(owner);
            }
        }
    }

    @Override
    public void acceptVisitor(Visitor visitor) {
        for (AccessEvent event : restored) {
            visitor.visit(event);
        }
        restored.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        removeCompleted();
        outState.putSerializable(stateKey, entries);
    }

    /**
     * The owner is gone: its events let it go; the saved state holds them for a new owner.
     */
    public void onDestroy() {
        for (Entry entry : entries) {
            entry.event.onDetach();
        }
        entries = new ArrayList<>();
        restored.clear();
    }

    public void onDetach() {
        accessor = null;
    }

    private void keep(Entry entry) {
        removeCompleted();
        entries.add(entry);
    }

    private void removeCompleted() {
        for (int i = entries.size() - 1; i >= 0; i--) {
            AccessEvent<?> event = entries.get(i).event;
            if (event instanceof FragmentAccessEvent && ((FragmentAccessEvent) event).isLogicallyComplete()) {
                entries.remove(i);
            }
        }
    }

    /**
     * A kept event, with the class and params it was obtained by (none for executed events).
     */
    private static class Entry implements Serializable {
        private static final long serialVersionUID = 1L;

        @Nullable
        final Class<?> eventClass;
        @Nullable
        final Serializable params;
        final AccessEvent<?> event;

        Entry(@Nullable Class<?> eventClass, @Nullable Serializable params, AccessEvent<?> event) {
            this.eventClass = eventClass;
            this.params = params;
            this.event = event;
        }
    }
}
