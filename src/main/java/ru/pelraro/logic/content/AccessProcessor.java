package ru.pelraro.logic.content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the callbacks of denied accesses until the host resolves the problem: then they are
 * retried (onAccessed), or cancelled (onCancelled, and onAccessDenied when the cancel is not
 * handled). The host is not kept across a serialization.
 */
public abstract class AccessProcessor<H> implements Serializable {

    private static final long serialVersionUID = -3413236440196093380L;

    private transient H host;
    private transient List<AccessCallBack> callbacks = new ArrayList<>();

    public H getHost() {
        return host;
    }

    public void setHost(H host) {
        this.host = host;
    }

    /**
     * A problem can be shown to the user only while there is a host.
     */
    protected boolean isStateGoodEnoughForProblemResolve() {
        return host != null;
    }

    protected void addAccessCallback(AccessCallBack callback) {
        if (callback != null && !getCallbacks().contains(callback)) {
            getCallbacks().add(callback);
        }
    }

    public boolean hasPendingCallbacks() {
        return !getCallbacks().isEmpty();
    }

    protected void retryAccess() {
        for (AccessCallBack callback : takeCallbacks()) {
            callback.onAccessed();
        }
    }

    protected void cancelAccess() {
        for (AccessCallBack callback : takeCallbacks()) {
            if (!callback.onCancelled()) {
                callback.onAccessDenied();
            }
        }
    }

    public void clear() {
        getCallbacks().clear();
    }

    private List<AccessCallBack> takeCallbacks() {
        List<AccessCallBack> taken = new ArrayList<>(getCallbacks());
        getCallbacks().clear();
        return taken;
    }

    private List<AccessCallBack> getCallbacks() {
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        return callbacks;
    }
}
