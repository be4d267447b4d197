package ru.pelraro.accessevent;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessEvent;
import ru.pelraro.logic.content.AccessStateVisitorAcceptor;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Runs a screen part's access events at once through the host's accessor, and remembers those
 * whose access was denied until they are retried, cancelled or dropped: the host's access
 * processor is handed them again when it visits (after a re-creation of the host).
 */
@LogConfig(logLevel = Level.D, logTag = "AccessProcessorStateImpl")
public class AccessProcessorStateImpl {

    private static final Log LOG = Log.getLog(AccessProcessorStateImpl.class);

    @Nullable
    private SimpleAccessor accessor;
    private final List<PendingCallback> pending = new ArrayList<>();

    public void setAccessor(@Nullable SimpleAccessor accessor) {
        this.accessor = accessor;
    }

    /**
     * Runs the event now (access returns before this does when nothing is denied). Without an
     * accessor (not attached) the event is dropped.
     */
    public void process(final AccessEvent<?> event) {
        if (accessor == null) {
            LOG.d("no accessor, dropped " + event);
            return;
        }
        final PendingCallback callback = new PendingCallback(event);
        pending.add(callback);
        accessor.accessWithCallback(holder -> {
            event.access(holder);
            pending.remove(callback);
        }, callback);
    }

    /**
     * Two names of one call.
     */
    public void submit(AccessEvent<?> event) {
        process(event);
    }

    /**
     * Drops the events waiting for access: they are not run when the access is granted later.
     */
    public void removeAll() {
        pending.clear();
    }

    public void accept(AccessStateVisitorAcceptor.Visitor visitor) {
        for (PendingCallback callback : new ArrayList<>(pending)) {
            visitor.visit(callback);
        }
    }

    /**
     * Forgets the accessor and the waiting events, so nothing keeps the detached host.
     */
    public void reset() {
        accessor = null;
        pending.clear();
    }

    /**
     * The callback of a denied access: it passes the outcome on to the event while the event is
     * still waiting here.
     */
    private class PendingCallback implements AccessCallBack {
        private final AccessEvent<?> event;

        PendingCallback(AccessEvent<?> event) {
            this.event = event;
        }

        @Override
        public void onAccessed() {
            if (pending.remove(this)) {
                event.onAccessed();
            }
        }

        @Override
        public void onAccessDenied() {
            if (pending.remove(this)) {
                event.onAccessDenied();
            }
        }

        @Override
        public boolean onCancelled() {
            return !pending.remove(this) || event.onCancelled();
        }
    }
}
