package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment access event whose results are steps (runnables) for the fragment, seen as the
 * interface I: a step runs at once while a fragment is attached, otherwise it waits and runs on
 * the next attach, so no result is lost during a screen transition.
 */
public abstract class TransitionAccessEvent<F extends Fragment, I, L> extends FragmentAccessEvent<F, L> {

    private static final long serialVersionUID = 3914466391470117071L;

    private final ArrayList<SerializableRunnable> pendingActions = new ArrayList<>();

    public TransitionAccessEvent(F fragment) {
        super(fragment);
    }

    /**
     * The fragment as the interface the steps talk to.
     */
    public abstract I getFragmentAsInterface(Fragment fragment);

    protected void handleAction(@NonNull SerializableRunnable action) {
        if (getOwner() != null) {
            action.run();
        } else {
            pendingActions.add(action);
        }
    }

    @Override
    public void onAttach(F target) {
        super.onAttach(target);
        if (target != null && pendingActions != null && !pendingActions.isEmpty()) {
            List<SerializableRunnable> actions = new ArrayList<>(pendingActions);
            pendingActions.clear();
            for (SerializableRunnable action : actions) {
                action.run();
            }
        }
    }

    /**
     * A step that waits with the event, and so is kept with it.
     */
    public interface SerializableRunnable extends Runnable, Serializable {
    }
}
