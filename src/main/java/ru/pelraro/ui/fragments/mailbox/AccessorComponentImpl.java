package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import androidx.annotation.Nullable;

import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Ties a component (a dialog's presenter) to its owner's lifecycle and to the host's accessor:
 * both are held only between attach/create and detach/destroy.
 *
 * @param <T> the component
 */
@LogConfig(logLevel = Level.D, logTag = "AccessorComponentImpl")
public class AccessorComponentImpl<T> {

    private static final Log LOG = Log.getLog(AccessorComponentImpl.class);

    private final Class<?> ownerClass;
    @Nullable
    private SimpleAccessor accessor;
    @Nullable
    private T component;

    public AccessorComponentImpl(Class<?> ownerClass) {
        this.ownerClass = ownerClass;
    }

    public void onAttach(SimpleAccessor accessor) {
        this.accessor = accessor;
    }

    public void onCreate(T component, @Nullable Bundle savedInstanceState) {
        this.component = component;
        LOG.d(ownerClass.getSimpleName() + " created, restored: " + (savedInstanceState != null));
    }

    public void onSaveInstanceState(Bundle outState) {
        // nothing is kept across recreation
    }

    public void onDestroy() {
        component = null;
    }

    public void onDetach() {
        accessor = null;
    }

    @Nullable
    public SimpleAccessor getAccessor() {
        return accessor;
    }

    @Nullable
    public T getComponent() {
        return component;
    }
}
