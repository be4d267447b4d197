/*
 * Tracks the last lifecycle step its owner fragment reached, moving through State as the owner
 * forwards its callbacks, and logs each transition.
 */
package ru.pelraro.accessevent;

import android.os.Bundle;

import androidx.annotation.Nullable;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Follows the lifecycle state of its owner (a fragment): created (new or restored), state saved,
 * destroyed.
 */
@LogConfig(logLevel = Level.D, logTag = "LifecycleImpl")
public class LifecycleImpl {

    private static final Log LOG = Log.getLog(LifecycleImpl.class);

    enum State {
        INITIALIZED, CREATED, RESTORED, STATE_SAVED, DESTROYED
    }

    private State state = State.INITIALIZED;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A null bundle means a fresh create; any saved bundle marks a restore after re-creation.
        setState(savedInstanceState == null ? State.CREATED : State.RESTORED);
    }

    public void onSaveInstanceState(Bundle outState) {
        setState(State.STATE_SAVED);
    }

    public void onDestroy() {
        setState(State.DESTROYED);
    }

    private void setState(State state) {
        // Logs the old and new state, e.g. "CREATED -> STATE_SAVED".
        LOG.d(this.state + " -> " + state);
        this.state = state;
    }
}
