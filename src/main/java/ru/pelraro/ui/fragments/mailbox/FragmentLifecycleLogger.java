/*
 * Writes a debug line for a fragment's create, resume, pause and destroy events, tagged with the
 * fragment's simple class name. Constructing it is enough, because the constructor registers it on
 * the fragment's lifecycle; each extra instance on the same fragment logs every event again.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Logs the lifecycle of a fragment.
 */
@LogConfig(logLevel = Level.D, logTag = "FragmentLifecycleLogger")
public class FragmentLifecycleLogger implements DefaultLifecycleObserver {

    private static final Log LOG = Log.getLog(FragmentLifecycleLogger.class);

    private final String name;

    public FragmentLifecycleLogger(Fragment fragment) {
        // The simple name is taken once, so a line reads like "FoldersDrawer onResume".
        this.name = fragment.getClass().getSimpleName();
        // An observer added after onCreate still receives the earlier events, which the lifecycle
        // replays up to its current state.
        fragment.getLifecycle().addObserver(this);
    }

    /**
     * onStart and onStop keep DefaultLifecycleObserver's empty defaults, so they are not logged.
     */
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        LOG.d(name + " onCreate");
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        LOG.d(name + " onResume");
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        LOG.d(name + " onPause");
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        LOG.d(name + " onDestroy");
    }
}
